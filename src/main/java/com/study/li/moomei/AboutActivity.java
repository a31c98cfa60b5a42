/*
 * Shows a static about screen with a navigation bar that offers only a back action, and a text
 * view filled from an inline HTML string; nothing is loaded or saved.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.study.li.moomei.view.NavBar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        NavBar navBar=(NavBar) findViewById(R.id.navbar);
		navBar.hideRightButton();
		navBar.settTitleName(R.string.about);
		navBar.setLeftClick(new AboutFinishListener(this));
		TextView recommond=(TextView) findViewById(R.id.recommond);
		// Html.fromHtml turns the non-breaking-space entities into paragraph indents and the br
		// tag into a line break.
		recommond.setText(Html.fromHtml("<html><body>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;狠狠试产品由示例软件工作室研发。示例软件2014底成立，聚焦于移动互联网业务领域，通过在智能终端上虚拟试戴产品，"+
            "并引导用户分享或购买，狠狠试的业务体验及购物行为更加符合移动互联网时代的用户使用习惯。<br>"+
            "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;示例软件已经与多家厂商达成合作意向，购物流程上让用户与生产直接对接，从而让用户进一步获得价格的优惠。</body></html>"));
    }

	
    
}
