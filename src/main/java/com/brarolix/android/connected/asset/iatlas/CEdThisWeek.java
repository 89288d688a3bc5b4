/*
 * Groups CEdAsset items into three lists for read, word and game assets, each starting empty, and
 * getAllAssets joins them into one list.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.util.ArrayList;
import java.util.List;

public class CEdThisWeek {
	private List<CEdAsset> readAssets = new ArrayList<CEdAsset>();
	private List<CEdAsset> wordAssets = new ArrayList<CEdAsset>();
	private List<CEdAsset> gameAssets = new ArrayList<CEdAsset>();

	public List<CEdAsset> getReadAssets() {
		return readAssets;
	}

	public void setReadAssets(List<CEdAsset> readAssets) {
		this.readAssets = readAssets;
	}

	public List<CEdAsset> getWordAssets() {
		return wordAssets;
	}

	public void setWordAssets(List<CEdAsset> wordAssets) {
		this.wordAssets = wordAssets;
	}

	public List<CEdAsset> getGameAssets() {
		return gameAssets;
	}

	public void setGameAssets(List<CEdAsset> gameAssets) {
		this.gameAssets = gameAssets;
	}

	public List<CEdAsset> getAllAssets() {
		// Builds a new list on each call in read, word, game order, so 2 read, 1 word and 0 game
		// assets give 3 items with the read ones first; a list set to null makes addAll throw
		// NullPointerException.
		List<CEdAsset> allAssets = new ArrayList<CEdAsset>();
		allAssets.addAll(readAssets);
		allAssets.addAll(wordAssets);
		allAssets.addAll(gameAssets);
		return allAssets;
	}
}
