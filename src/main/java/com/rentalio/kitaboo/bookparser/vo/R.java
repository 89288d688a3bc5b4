package com.rentalio.kitaboo.bookparser.vo;

public final class R
{
	private R() {}

	public static final class layout
	{

		private layout() {}

		public static final int main = 0x7f0c0075;

	}

	public static final class string
	{
		private string() {}

		public static final int app_name = 0x7f0f0054;
		public static final int hello = 0x7f0f00fa;
	}

	public static final class drawable
	{
		private drawable() {}

		public static final int icon = 0x7f080225;
	}
}
