/*
 * Holds the shared layout numbers for the SDK's screens: a mutable pair of base dimensions (W, H)
 * and a large set of fixed sizes, margins and font values in the same units. screenStatus reads
 * the current orientation from a Context and swaps W and H so that W is 720 in portrait and 1280
 * in landscape. px2sp turns a pixel amount into a scaled-pixel count using the device font scale.
 * Only W, H and isChange can change at runtime, and they are static, so every caller in the
 * process sees the same values.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Every member is static, so the class is used without creating an instance. The final primitive
 * fields with constant initializers are compile-time constants, which Java copies into each class
 * that uses them; after changing one, those classes must be recompiled too.
 */
public class ViewSize {
    /**
     * Mutable static flag that starts false; nothing in this class reads or assigns it, so its
     * value depends entirely on outside callers.
     */
    public static boolean isChange = false;
    /**
     * W and H are not final, unlike every other field except isChange, so screenStatus can swap
     * them; they start as the landscape pair 1280 by 720.
     */
    public static float W = 1280;
    public static float H = 720;
    /**
     * Named zero kept as a float, so using it in arithmetic with int constants promotes the result
     * to float.
     */
    public static final float ZERO = 0;

    /**
     * Converts by dividing by the font-scaled density and rounding. For example, with
     * scaledDensity 3.0, 48 px gives 16.0 + 0.5 = 16.5, truncated to 16, and 50 px gives 16.67 +
     * 0.5 = 17.17, truncated to 17.
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity already includes the user's font-size setting, so the same pixel value
        // gives a smaller sp count when the system font is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 and then casting rounds half up only for non-negative results, because the
        // int cast truncates toward zero. For example, -4.0 + 0.5 = -3.5 becomes -3.
        return (int) (pxValue / fontScale + 0.5f);
    }

    // 横竖屏切换时交换宽高基准
    public static void screenStatus(Context context) {
        // Both branches swap only when W does not already hold the target value, so repeated calls
        // with the same orientation leave W and H alone. Starting from 1280x720, a portrait call
        // gives W 720 and H 1280, and a later landscape call swaps them back. Orientations other
        // than portrait and landscape change nothing. The check assumes W and H hold 720 and 1280
        // in some order.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            float oldW = W;
            // Compares W against 720 exactly. A float comparison works here because the value only
            // ever comes from the literals 1280 and 720 or from swapping them.
            if (oldW != 720) {
                W = H;
                H = oldW;
            }
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float oldW = W;
            // The landscape test mirrors the portrait one: a swap happens only if W is not already
            // 1280, so W always ends as the larger of the pair.
            if (oldW != 1280) {
                W = H;
                H = oldW;
            }
        }
    }

    /**
     * Most font constants in this block are derived from this one, either directly or through
     * S_normal_text. Raising it to 34 moves S_normal_text to 32, S_button_text to 34 and
     * S_tabs_text to 28 together.
     */
    public static final float  S_title_text = 32;                  // 标题字体
    public static final float  S_register_back_text = S_title_text-6;    //注册页面返回按钮
    public static final float  S_register_agreement_text = S_title_text-10;
    public static final float  S_register_by_phone_button = S_title_text-12;
    public static final float  S_customer_button_text = S_title_text+2;
    /**
     * The second base of the font block, equal to 32 - 2 = 30. S_account_text and
     * S_gamelist_normal_text alias it exactly, while the other constants that use it add or
     * subtract a fixed step.
     */
    public static final float  S_normal_text = S_title_text-2;       // 一般字体
    public static final float  S_account_text = S_normal_text;       // 账户信息字体
    public static final float  S_share_button = S_normal_text-2;
    public static final float  S_small_button = S_normal_text-2;
    public static final float  S_username_text = S_normal_text-2;
    /**
     * Resolves to 30 + 2 = 32, the same as the title size, while S_customer_button_text above is
     * 32 + 2 = 34.
     */
    public static final float  S_button_text = S_normal_text+2;      // 按鈕字體
    public static final float  S_find_customer_text = S_normal_text-8;
    public static final float  S_find_username_text = S_normal_text-6;
    public static final float  S_binding_button = S_normal_text+4;
    public static final float  S_changePassw_text = S_normal_text+2;
    public static final float  S_changePassw_button = S_normal_text+6;
    public static final float  S_binding_phone_sms_edit = S_normal_text-4;
    public static final float  S_binding_phone_send_sms_button = S_normal_text-4;
    public static final float  S_tabs_text = S_normal_text-6;      //游戏列表页上的标签分页内容以及游戏个人中心页面的tab字体
    /**
     * An int literal rather than an offset from the base sizes, so changing S_title_text or
     * S_normal_text does not move it.
     */
    public static final int S_rbp_back_button = 28;    //重置绑定页面返回字体大号28
    public static final float  S_gamelist_button = S_normal_text +4;
    public static final float  S_gamelist_normal_text = S_normal_text;
    /**
     * The largest font in the block at 30 + 12 = 42. S_rbp_sms_edit and S_rbp_send_sms_button
     * below are the smallest at 30 - 10 = 20.
     */
    public static final float  S_gamelist_name_text = S_normal_text+12;
    public static final float  S_rbp_sms_edit = S_normal_text-10;
    public static final float  S_rbp_send_sms_button = S_normal_text-10;


    /******高度******/
    public static final float  H_account_item = 100;
    /**
     * The height block uses float literals, a few with fractions such as 28.6f and 52.8f, while
     * the top-margin block below uses ints. Arithmetic that mixes the two gives a float result.
     */
    public static final float  H_account_left = 46;
    public static final float  H_account_right = 33;
    public static final float  H_agree_protocol_text = 39;
    public static final float  H_bind_verification_code_edittext = 35;
    public static final float  H_binding_button = 90;
    public static final float  H_binding_edit = 95;
    public static final float  H_binding_phone_background = 166;
    public static final float  H_binding_phone_edit = 59;
    public static final float  H_binding_phone_latter_button = 70;
    public static final float  H_binding_phone_now_button = 70;
    public static final float  H_binding_phone_point_one = 26;
    public static final float  H_binding_phone_point_text = 30;
    public static final float  H_binding_phone_point_text_two = 30;
    public static final float  H_binding_phone_point_two = 26;
    public static final float  H_binding_phone_send_sms_button = 55;
    public static final float  H_binding_phone_sms_background = 59;
    public static final float  H_binding_phone_sms_edit = 59;
    public static final float  H_binding_phone_sms_icon_view = 30;
    public static final float  H_binding_phone_text = 57;
    public static final float  H_binding_phone_view = 38;
    public static final float  H_changePassw_button = 95;
    public static final float  H_changePassw_edit = 90;
    public static final float  H_change_password_click_button = 65;
    public static final float  H_change_password_text = 35;
    public static final float  H_content_edit = 250;
    /**
     * Sized together with W_dialog (548). W_alert_dialog further down is a separate value, 600.2,
     * and nothing links the two.
     */
    public static final float  H_dialog = 216;
    public static final float  H_exit = 237;
    public static final float  H_exit_back_button = 53;
    public static final float  H_exit_confirm_button = 53;
    public static final float  H_exit_content_text = 40;
    public static final float  H_exit_image = 328.8f;
    public static final float  H_exit_title_text = 45;
    /**
     * The same value as H_login and H_register, so the find, login and register frames share one
     * 588 height. All three also share the width 550 from the width block.
     */
    public static final float  H_find = 588;
    public static final float  H_find_back_button = 28;
    public static final float  H_find_back_text = 32;
    public static final float  H_find_customer_back_button = 90;
    public static final float  H_find_customer_button = 60;
    public static final float  H_find_customer_talk_to_layout = 100;
    public static final float  H_find_ok_button = 77;
    public static final float  H_find_password_text = 35;
    public static final float  H_find_phone_background = 59;
    public static final float  H_find_phone_edit = 59;
    public static final float  H_find_phone_icon_button = 38;
    public static final float  H_find_text_icon_button = 28.6f;
    public static final float  H_find_username_background = 195;
    public static final float  H_find_username_edit = 59;
    public static final float  H_find_username_icon_button = 38;
    public static final float  H_find_verification_code_background = 72;
    public static final float  H_find_verification_code_button = 72;
    public static final float  H_find_verification_code_edit = 48;
    public static final float  H_gamelist_button = 70;
    public static final float  H_gamelist_icon = 150;         // 游戏列表图
    public static final float  H_gamelist_page = 280;         // 游戏列表区域
    /**
     * Paired with H_right_line: both are 1 high and 125 wide (W_left_line, W_right_line) and share
     * the top offset 400, so they form a matching pair of thin horizontal strokes.
     */
    public static final float  H_left_line = 1;
    /**
     * Vertical offsets for the login frame's parts must fit within this height. For example,
     * T_login_button 362 plus H_login_button 77 ends at 439, which leaves 149 below it.
     */
    public static final float  H_login = 588;         //登录主框架高度
    public static final float  H_login_button = 77;
    public static final float  H_login_image = 85;//登录logo
    public static final float  H_loss_password_button = 18;
    public static final float  H_loss_password_click_button = 55;
    public static final float  H_ouath_text = 30;     //第三方登入位置
    public static final float  H_password_background = 59;
    public static final float  H_password_change_point_one = 60;
    public static final float  H_password_change_point_text = 60;
    public static final float  H_password_edit = 59;
    public static final float  H_password_icon_view = 38;
    public static final float  H_password_text = 48;
    public static final float  H_qq_button = 65;
    public static final float  H_rbp_agree_protocol_text = 39;
    public static final float  H_rbp_back_button = 23;     //重置绑定页面返回高度
    public static final float  H_rbp_back_text = 32;		//重置绑定页面返回
    public static final float  H_rbp_by_username_button = 50;
    public static final float  H_rbp_confirm_button = 66;
    public static final float  H_rbp_password_background = 59;
    public static final float  H_rbp_password_edit = 59;
    public static final float  H_rbp_password_icon_view = 35;
    public static final float  H_rbp_send_sms_button = 55;
    public static final float  H_rbp_sms_background = 59;
    public static final float  H_rbp_sms_edit = 59;
    public static final float  H_rbp_sms_icon_view = 35;
    public static final float  H_rbp_username_edit = 59;
    public static final float  H_rbp_username_icon_view = 38;
    public static final float  H_real_name_point_text = 100;
    public static final float  H_record_button = 75;
    public static final float  H_register = 588;
    public static final float  H_register_agreement_check = 39.6f;   //协议勾选框高度
    public static final float  H_register_back_button = 23;     //注册页面返回按钮高度
    public static final float  H_register_back_text = 38;
    public static final float  H_register_button = 60;
    public static final float  H_register_by_phone_button = 50;
    public static final float  H_register_confirm_button = 77;
    public static final float  H_registerbp_input_username_background = 226;
    public static final float  H_remember_password_check = 38;
    public static final float  H_rgs_username_background = 195;         //用户名背景高度
    public static final float  H_right_line = 1;
    public static final float  H_share_button = 70;			//分享按鈕
    public static final float  H_showlist_button = 100;
    public static final float  H_submit_button = 95;  //提交按鈕高度
    public static final float  H_user_list_button = 25;
    public static final float  H_user_list_click_button = 25;
    public static final float  H_userinfo_layout = 110;
    public static final float  H_userlist_background = 160;
    /**
     * Five items of this height take 5 × 52.8 = 264, which fits inside H_userlist_listview (276.8)
     * with 12.8 left over.
     */
    public static final float  H_userlist_item = 52.8f;
    public static final float  H_userlist_listview = 276.8f;
    public static final float  H_username_background = 195;
    public static final float  H_username_edit = 59;
    public static final float  H_username_icon_view = 38;
    public static final float  H_username_text = 48;
    public static final float  H_wechat_button = 65;
    public static final float  H_weibo_button = 65;

    /**************上边距***************/
    public static final int T_agree_protocol_text = 465;                 // 協議 || 獲取驗證碼
    /**
     * Top offsets are int literals. Dividing two of them in Java truncates, so T_exit_back_button
     * / 2 gives 56, not 56.5.
     */
    public static final int T_bind_verification_code_edittext = 255;
    public static final int T_binding_phone_background = 200;
    public static final int T_binding_phone_edit = 214;
    public static final int T_binding_phone_latter_button = 480;
    public static final int T_binding_phone_now_button = 395;
    public static final int T_binding_phone_point_one = 158;
    public static final int T_binding_phone_point_text = 156;
    public static final int T_binding_phone_point_text_two = 156;
    public static final int T_binding_phone_point_two = 158;
    public static final int T_binding_phone_send_sms_button = 297;
    public static final int T_binding_phone_sms_background = 273;
    public static final int T_binding_phone_sms_edit = 296;
    public static final int T_binding_phone_sms_icon_view = 311;
    public static final int T_binding_phone_text = 98;
    public static final int T_binding_phone_view = 225;
    public static final int T_change_password_click_button = 496;
    public static final int T_change_password_text = 255;
    /**
     * Both exit buttons share this top and H 53, so their bottom edges sit at 113 + 53 = 166,
     * inside the H_exit height of 237.
     */
    public static final int T_exit_back_button = 113;
    public static final int T_exit_confirm_button = 113;
    public static final int T_exit_content_text = 58;
    public static final int T_exit_title_text = 6;
    public static final int T_find_back_button = 509;
    public static final int T_find_back_text = 505;
    public static final int T_find_customer_back_button = 474;
    public static final int T_find_customer_button = 488;
    public static final int T_find_customer_email_layout = 180;
    public static final int T_find_customer_number_layout = 280;
    public static final int T_find_customer_talk_to_layout = 130;
    public static final int T_find_customer_visit_web_layout = 230;
    public static final int T_find_ok_button = 375;
    public static final int T_find_password_text = 255;
    public static final int T_find_phone_background = 207;
    public static final int T_find_phone_edit = 243;
    public static final int T_find_phone_icon_button = 253;
    public static final int T_find_text_icon_button = 290;
    public static final int T_find_username_background = 126;
    public static final int T_find_username_edit = 146;
    public static final int T_find_username_icon_button = 156;
    public static final int T_find_verification_code_background = 275;
    public static final int T_find_verification_code_button = 275;
    public static final int T_find_verification_code_edit = 286;
    /**
     * Shares the value 400 with T_right_line, so the two lines sit on one row. Changing only one
     * of them breaks that alignment.
     */
    public static final int T_left_line = 400;
    public static final int T_login_button = 362;
    public static final int T_login_image = 13;
    public static final int T_loss_password_button = 176;
    /**
     * Each _h constant is a separate literal, not an offset from its unsuffixed partner (here 257
     * against 176). Editing one therefore never updates the other.
     */
    public static final int T_loss_password_button_h = 257;
    public static final int T_loss_password_click_button = 272;
    public static final int T_loss_password_click_button_h = 235;
    public static final int T_ouath_text = 458;
    public static final int T_password_background = 227;
    public static final int T_password_change_point_one = 148;
    public static final int T_password_edit = 268;
    /**
     * Pairs with T_password_edit (268) as a second, separately chosen value for the same element,
     * like the other _h constants around it.
     */
    public static final int T_password_edit_h = 235;
    public static final int T_password_icon_view = 278;
    public static final int T_password_icon_view_h = 245;
    public static final int T_password_text = 232;
    public static final int T_qq_button = 496;
    public static final int T_rbp_agree_protocol_text = 479;
    public static final int T_rbp_back_button = 529;
    public static final int T_rbp_back_text = 518;
    public static final int T_rbp_by_username_button = 514;
    public static final int T_rbp_confirm_button = 407;
    public static final int T_rbp_password_background = 289;
    public static final int T_rbp_password_edit = 284;
    public static final int T_rbp_password_icon_view = 296;
    public static final int T_rbp_send_sms_button = 211;
    public static final int T_rbp_sms_background = 199;
    public static final int T_rbp_sms_edit = 209;
    public static final int T_rbp_sms_icon_view = 221;
    public static final int T_rbp_username_edit = 135;
    public static final int T_rbp_username_icon_view = 144;
    public static final int T_real_name_point_text = 138;
    public static final int T_real_name_point_text2 = 165;  //真实姓名提示
    public static final int T_register_agreement_check = 320;
    public static final int T_register_back_button = 520;
    public static final int T_register_back_text = 512;
    public static final int T_register_button = 500;
    public static final int T_register_by_phone_button = 505;
    public static final int T_register_confirm_button = 372;
    public static final int T_registerbp_input_username_background = 126;
    public static final int T_remember_password_check = 255;
    public static final int T_rgs_username_background = 136;
    public static final int T_right_line = 400;
    public static final int T_user_list_button = 180;
    public static final int T_user_list_click_button = 176;
    public static final int T_userlist_background = 212;
    public static final int T_userlist_icon = 220;
    public static final int T_username_background = 136;
    public static final int T_username_edit = 155;
    public static final int T_username_icon_view = 166;
    public static final int T_username_text = 131;
    public static final int T_wechat_button = 496;
    public static final int T_weibo_button = 436;

    /**************左边距***************/
    public static final int L_T_password_edit = 245;
    /**
     * This name and L_T_password_edit sit in the left-margin block despite the extra T_ in their
     * names. Their values, 245 and 250, are left offsets like the rest of the block.
     */
    public static final int L_T_password_icon_view = 250;
    /**
     * One of the few float fields in an otherwise int block (L_submit_button is another). Any
     * expression that uses it becomes float even when its other operands are int constants.
     */
    public static final float L_account_left = 36;
    public static final int L_agree_protocol_text = 25;
    public static final int L_bind_verification_code_edittext = 33;
    public static final int L_binding_phone_background = 25;
    public static final int L_binding_phone_edit = 85;
    public static final int L_binding_phone_latter_button = 25;
    public static final int L_binding_phone_now_button = 25;
    /**
     * The two point markers and their texts keep the same spacing: 76 - 44 = 32 for the first pair
     * and 292 - 260 = 32 for the second. Keep that gap when moving either one.
     */
    public static final int L_binding_phone_point_one = 44;
    public static final int L_binding_phone_point_text = 76;
    public static final int L_binding_phone_point_text_two = 292;
    public static final int L_binding_phone_point_two = 260;
    public static final int L_binding_phone_send_sms_button = 335;
    public static final int L_binding_phone_sms_background = 41;
    public static final int L_binding_phone_sms_edit = 85;
    public static final int L_binding_phone_sms_icon_view = 55;
    public static final int L_binding_phone_text = 44;
    public static final int L_binding_phone_view = 49;
    public static final int L_change_password_click_button = 30;
    public static final int L_change_password_text = 380;
    /**
     * Within W_exit (456), the back button spans 261 to 261 + 150 = 411 and the confirm button
     * spans 45 to 195, which leaves a 45 margin on each outer side.
     */
    public static final int L_exit_back_button = 261;
    public static final int L_exit_confirm_button = 45;
    public static final int L_exit_content_text = 45;
    public static final int L_exit_title_text = 160;
    public static final int L_find_back_button = 28;
    public static final int L_find_back_text = 60;
    public static final int L_find_customer_back_button = 324;
    public static final int L_find_customer_button = 345;
    public static final int L_find_customer_talk_to_layout = 35;
    public static final int L_find_ok_button = 25;
    public static final int L_find_password_text = 380;
    public static final int L_find_phone_background = 41;
    public static final int L_find_phone_edit = 107;
    public static final int L_find_phone_icon_button = 49;
    public static final int L_find_text_icon_button = 65;
    public static final int L_find_username_background = 25;
    public static final int L_find_username_edit = 109;
    public static final int L_find_username_icon_button = 49;
    public static final int L_find_verification_code_background = 29;
    public static final int L_find_verification_code_button = 328;
    public static final int L_find_verification_code_edit = 100;
    /**
     * With both line widths at 125, the left line spans 44 to 169 and the right line spans 321 to
     * 446, which leaves a 152-unit gap between them.
     */
    public static final int L_left_line = 44;
    /**
     * A 25 offset plus W_login_button 500 ends at 525, which leaves 25 on the right of the
     * 550-wide login frame. The username background (25 + 500) follows the same pattern.
     */
    public static final int L_login_button = 25;
    /**
     * A 167 offset plus W_login_image 216 ends at 383, and 550 - 383 = 167, so the image is
     * centered horizontally in the 550-wide frame.
     */
    public static final int L_login_image = 167;
    public static final int L_loss_password_click_button = 312;
    public static final int L_losss_password_button = 408;
    public static final int L_ouath_text = 25;
    public static final int L_password_background = 41;
    public static final int L_password_change_point_one = 44;
    public static final int L_password_change_point_one_text = 124;
    public static final int L_password_edit = 90;
    public static final int L_password_icon_view = 49;
    public static final int L_password_text = 78;
    public static final int L_qq_button = 109;
    public static final int L_rbp_agree_protocol_text = 25;
    public static final int L_rbp_back_button = 35;
    public static final int L_rbp_back_text = 67;
    public static final int L_rbp_by_username_button = 352;
    public static final int L_rbp_confirm_button = 25;
    public static final int L_rbp_password_background = 41;
    public static final int L_rbp_password_edit = 90;
    public static final int L_rbp_password_icon_view = 49;
    public static final int L_rbp_send_sms_button = 325;
    public static final int L_rbp_sms_background = 41;
    public static final int L_rbp_sms_edit = 90;
    public static final int L_rbp_sms_icon_view = 49;
    public static final int L_rbp_username_edit = 90;
    public static final int L_rbp_username_icon_view = 49;
    public static final int L_real_name_point_text = 46;
    public static final int L_register_agreement_check = 29;
    public static final int L_register_back_button = 25;
    public static final int L_register_back_text = 54;
    public static final int L_register_button = 350;
    public static final int L_register_by_phone_button = 353;
    /**
     * The 25 offset plus W_register_confirm_button 498 ends at 523, two units short of the 525
     * edge that the 500-wide elements reach.
     */
    public static final int L_register_confirm_button = 25;
    public static final int L_registerbp_input_username_background = 25;
    public static final int L_remember_password_check = 33;
    public static final int L_rgs_username_background = 25;
    public static final int L_right_line = 321;
    public static final float L_submit_button = 85;
    public static final int L_user_list_button = 416;
    public static final int L_user_list_click_button = 465;
    public static final int L_userlist_background = 68;
    public static final int L_userlist_icon = 60;
    public static final int L_username_background = 25;
    public static final int L_username_edit = 90;
    public static final int L_username_icon_view = 49;
    public static final int L_username_text = 55;
    public static final int L_wechat_button = 25;
    public static final int L_weibo_button = 160;

    /**
     * The only constant with an R_ prefix; it is a float, unlike most of the left offsets.
     */
    public static final float R_account_left = 46;

    /**************宽度***************/
    public static final float W_account_left = 36;
    /**
     * The width block mixes whole values with fractional ones such as 24.7f, 158.4f, 412.8f and
     * 454.8f, so it stays float.
     */
    public static final float W_account_right = 21;
    public static final float W_agree_protocol_text = 408;                 // 協議 || 獲取驗證碼
    /**
     * At 600.2, this is wider than the 550 login, register and find frames and the 548 dialog.
     */
    public static final float W_alert_dialog = 600.2f;
    public static final float W_bind_verification_code_edittext = 250;
    public static final float W_binding_button = 200; //重置绑定之手机号
    public static final float W_binding_phone_background = 498;
    public static final float W_binding_phone_edit = 300;
    public static final float W_binding_phone_latter_button = 498;   //暂不绑定按钮
    public static final float W_binding_phone_now_button = 498;   //立即修改按钮宽度
    public static final float W_binding_phone_point_one = 26;
    public static final float W_binding_phone_point_text = 176;
    public static final float W_binding_phone_point_text_two = 176;
    public static final float W_binding_phone_point_two = 26;
    public static final float W_binding_phone_send_sms_button = 163;
    public static final float W_binding_phone_sms_background = 408;
    public static final float W_binding_phone_sms_edit = 350;
    public static final float W_binding_phone_sms_icon_view = 30;
    public static final float W_binding_phone_text = 406;
    public static final float W_binding_phone_view = 38;
    public static final float W_binding_submit_button = 360;
    public static final float W_changePassw_button = 310;
    public static final float W_change_password_click_button = 165;
    public static final float W_change_password_text = 130;
    public static final float W_dialog = 548;
    /**
     * The width of the exit frame that the exit button offsets above are measured against.
     */
    public static final float W_exit = 456;                                //退出页面的宽度
    public static final float W_exit_back_button = 150;
    public static final float W_exit_confirm_button = 150;
    public static final float W_exit_content_text = 220;
    public static final float W_exit_title_text = 150;
    public static final float W_find = 550;
    public static final float W_find_back_button = 28;
    public static final float W_find_back_text = 182;
    public static final float W_find_customer_back_button = 225;
    public static final float W_find_customer_button = 165;
    public static final float W_find_customer_talk_to_layout = 475;
    public static final float W_find_ok_button = 496;
    public static final float W_find_password_text = 130;
    public static final float W_find_phone_background = 408;
    public static final float W_find_phone_edit = 350;
    public static final float W_find_phone_icon_button = 38;
    public static final float W_find_text_icon_button = 24.7f;
    public static final float W_find_username_background = 500;
    public static final float W_find_username_edit = 400;
    public static final float W_find_username_icon_button = 38;
    /**
     * Starting at L_find_verification_code_background 29, this width ends at 483.8. The code
     * button, 328 + 158.4, ends at 486.4, a little past it.
     */
    public static final float W_find_verification_code_background = 454.8f;
    public static final float W_find_verification_code_button = 158.4f;
    public static final float W_find_verification_code_edit = 205;
    public static final float W_gamelist_button = 160;
    public static final float W_gamelist_icon = 150;
    public static final float W_left_line = 125;
    /**
     * The value 550 matches W_register and W_find, so the three frames share one width, just as
     * they share H 588.
     */
    public static final float W_login = 550;         //登录主框架宽度
    public static final float W_login_button = 500;
    public static final float W_login_image = 216;//登录logo
    public static final float W_loss_password_button = 13;
    public static final float W_loss_password_click_button = 189;
    public static final float W_ouath_text = 180;     //第三方登入位置
    public static final float W_password_background = 408;
    public static final float W_password_change_point_one = 80;
    public static final float W_password_change_point_text = 300;
    public static final float W_password_edit = 235;
    public static final float W_password_icon_view = 38;
    public static final float W_password_text = 314;
    public static final float W_qq_button = 65;
    public static final float W_rbp_agree_protocol_text = 268;
    public static final float W_rbp_back_button = 25;
    public static final float W_rbp_back_text = 152;
    public static final float W_rbp_by_username_button = 170;
    /**
     * At 500, combined with L_rbp_confirm_button 25, it ends at 525, the same right edge as the
     * login button.
     */
    public static final float W_rbp_confirm_button = 500;
    public static final float W_rbp_password_background = 408;
    public static final float W_rbp_password_edit = 320;
    public static final float W_rbp_password_icon_view = 35;
    public static final float W_rbp_send_sms_button = 168;
    public static final float W_rbp_sms_background = 408;
    public static final float W_rbp_sms_edit = 220;
    public static final float W_rbp_sms_icon_view = 35;
    public static final float W_rbp_username_edit = 360;
    public static final float W_rbp_username_icon_view = 38;
    public static final float W_real_name_point_text = 470;
    public static final float W_record_button = 200;
    public static final float W_register = 550;         //注册主框架宽度
    public static final float W_register_agreement_check = 360;
    public static final float W_register_back_button = 25;
    public static final float W_register_back_text = 155;
    public static final float W_register_button = 170;
    public static final float W_register_by_phone_button = 170;
    public static final float W_register_confirm_button = 498;
    public static final float W_registerbp_input_username_background = 500;
    public static final float W_remember_password_check = 250;
    /**
     * At 498, two units narrower than W_username_background (500), even though both start at a
     * left offset of 25.
     */
    public static final float W_rgs_username_background = 498;         //用户名背景宽度
    public static final float W_right_line = 125;
    public static final float W_share_button = 180;
    public static final float W_showlist_button = 80;
    public static final float W_user_list_button = 35;
    public static final float W_user_list_click_button = 35;
    public static final float W_userlist_background = 438;
    /**
     * At 412.8, narrower than the 438 W_userlist_background that starts at L_userlist_background
     * 68 and ends at 506.
     */
    public static final float W_userlist_item = 412.8f;
    public static final float W_username_background = 500;         //用户名背景宽度
    public static final float W_username_edit = 360;         //用户名宽度
    public static final float W_username_icon_view = 38;
    public static final float W_username_text = 314;
    public static final float W_wechat_button = 65;
    public static final float W_weibo_button = 65;
}
