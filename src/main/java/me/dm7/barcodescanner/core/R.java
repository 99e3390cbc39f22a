package me.dm7.barcodescanner.core;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int viewfinder_border = 2131099848;
        public static final int viewfinder_laser = 2131099849;
        public static final int viewfinder_mask = 2131099850;
    }

    public static final class integer {
        private integer() {}

        public static final int viewfinder_border_length = 2131427344;
        public static final int viewfinder_border_width = 2131427345;
    }

    public static final class id_2 {
        private id_2() {}

        public static final int camera_preview = 2131361937;
        public static final int view_finder_view = 2131362770;
    }

    public static final class layout {
        private layout() {}

        public static final int merge_camera_preview_view_finder = 2131558549;
    }
}
