package cn.cy.mobilegames.h5vgame.h5333.wbshare;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博回调界面
 */

public class WBShareActivity extends WBShareCallBackActivity {

}
