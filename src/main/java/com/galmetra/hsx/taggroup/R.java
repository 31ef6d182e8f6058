package com.galmetra.hsx.taggroup;

public final class R {
    public static final class attr {
        public static final int tcvBackground = 2130772354;
        public static final int tcvBorder = 2130772356;
        public static final int tcvBorderItem = 2130772358;
        public static final int tcvCanTagClick = 2130772362;
        public static final int tcvItemBorderHorizontal = 2130772360;
        public static final int tcvItemBorderVertical = 2130772359;
        public static final int tcvSingleLine = 2130772361;
        public static final int tcvTagResId = 2130772363;
        public static final int tcvTextColor = 2130772355;
        public static final int tcvTextSize = 2130772357;
    }

    public static final class id {
        public static final int tag = 2131690626;
    }

    public static final class layout {
        public static final int item_tag = 2130968820;
    }

    public static final class styleable {
        public static final int TagCloudView_tcvBackground = 0;
        public static final int TagCloudView_tcvBorder = 2;
        public static final int TagCloudView_tcvBorderItem = 4;
        public static final int TagCloudView_tcvCanTagClick = 8;
        public static final int TagCloudView_tcvItemBorderHorizontal = 6;
        public static final int TagCloudView_tcvItemBorderVertical = 5;
        public static final int TagCloudView_tcvSingleLine = 7;
        public static final int TagCloudView_tcvTagResId = 9;
        public static final int TagCloudView_tcvTextColor = 1;
        public static final int TagCloudView_tcvTextSize = 3;
        public static final int[] TagCloudView = {R.attr.tcvBackground, R.attr.tcvTextColor, R.attr.tcvBorder, R.attr.tcvTextSize, R.attr.tcvBorderItem, R.attr.tcvItemBorderVertical, R.attr.tcvItemBorderHorizontal, R.attr.tcvSingleLine, R.attr.tcvCanTagClick, R.attr.tcvTagResId};
    }
}
