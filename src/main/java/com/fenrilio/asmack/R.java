package com.fenrilio.asmack;

public final class R {

    private R() {
    }


    public static final class drawable {

        public static final int ic_launcher = 2131034174;

        private drawable() {
        }
    }

    public static final class id {

        public static final int notificationImage = 2131099911;

        public static final int notificationPercent = 2131099912;

        public static final int notificationProgress = 2131099913;

        public static final int notificationTitle = 2131099914;

        public static final int update_progress = 2131100203;

        public static final int update_progress_text = 2131100204;

        private id() {
        }
    }

    public static final class layout {

        public static final int notification_item = 2131165260;

        public static final int update_progress = 2131165328;

        private layout() {
        }
    }

    public static final class style {

        public static final int AppBaseTheme = 2131427329;

        public static final int AppTheme = 2131427330;

        private style() {
        }
    }
}
