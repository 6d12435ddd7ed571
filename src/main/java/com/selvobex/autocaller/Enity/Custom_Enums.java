/*
 * Lists the rows of the settings page as enum constants. Each constant pairs a drawable resource
 * id with the label shown for that row, and the declaration order is the row order.
 */
package com.selvobex.autocaller.Enity;

import com.selvobex.autocaller.R;

public class Custom_Enums {

    /**
     * The rows of the settings page, in the order that Set's click switches map.
     */
    public enum Set_Enity {
        FEEDBACK(R.drawable.set_feedback, "意见反馈"),
        GO_NEW(R.drawable.set_go_new, "检查更新"),
        PRIVACY(R.drawable.set_privacy, "隐私政策"),
        SERVICE(R.drawable.set_service, "服务协议"),
        SHARE_LIST(R.drawable.set_share_list, "分享给好友"),
        SHARE_APP(R.drawable.set_share_app, "分享应用");

        /**
         * Drawable resource id for the row's icon; t1 is the label text shown beside it.
         */
        private final int imgs;
        private final String t1;

        Set_Enity(int imgs, String t1) {
            this.imgs = imgs;
            this.t1 = t1;
        }

        public int getImgs() {
            return imgs;
        }

        public String getT1() {
            return t1;
        }
    }
}
