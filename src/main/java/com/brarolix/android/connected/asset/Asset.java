package com.brarolix.android.connected.asset;

import java.io.Serializable;

/**
 * Asset domain object interface.
 */
public interface Asset extends Serializable {
	
}
