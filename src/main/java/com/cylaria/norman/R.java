package com.cylaria.norman;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class raw {
        public static final int arrow=0x7f040000;
        public static final int corner=0x7f040001;
        public static final int page1=0x7f040002;
        public static final int page10=0x7f040003;
        public static final int page11=0x7f040004;
        public static final int page12=0x7f040005;
        public static final int page2=0x7f040006;
        public static final int page3=0x7f040007;
        public static final int page4=0x7f040008;
        public static final int page5=0x7f040009;
        public static final int page6=0x7f04000a;
        public static final int page7=0x7f04000b;
        public static final int page8=0x7f04000c;
        public static final int page9=0x7f04000d;
        public static final int title=0x7f04000e;
        public static final int ttls=0x7f04000f;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_main=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
