package hu.cyrarex.droidwriter;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name=2131689556;
        public static final int button_clear=2131689614;
        public static final int hello=2131689722;
    }

    public static final class layout {
        private layout() {}
        public static final int main=2131492981;
        public static final int richtexteditor=2131493026;
    }

    public static final class id {
        private id() {}
        public static final int BoldButton=2131296257;
        public static final int ClearButton=2131296259;
        public static final int IndentButton=2131296264;
        public static final int ItalicsButton=2131296265;
        public static final int JustifyCenterButton=2131296266;
        public static final int JustifyNormalButton=2131296267;
        public static final int JustifyOppositeButton=2131296268;
        public static final int OutdentButton=2131296271;
        public static final int StrikethroughButton=2131296278;
        public static final int UnderlineButton=2131296283;
        public static final int mgh_droid_writer_edit=2131296752;
        public static final int text_editor_button_container=2131297056;
    }

    public static final class drawable {
        private drawable() {}
        public static final int button_bold=2131230884;
        public static final int button_border=2131230885;
        public static final int button_italic=2131230887;
        public static final int button_strikethru=2131230888;
        public static final int button_underline=2131230889;
        public static final int ic_launcher=2131231150;
        public static final int iconbold=2131231296;
        public static final int iconitalic=2131231297;
        public static final int iconstrikethru=2131231301;
        public static final int iconunderline=2131231302;
        public static final int indent=2131231313;
        public static final int justifycntr=2131231326;
        public static final int justifyleft=2131231327;
        public static final int justifyrght=2131231328;
        public static final int outdent=2131231431;
    }
}
