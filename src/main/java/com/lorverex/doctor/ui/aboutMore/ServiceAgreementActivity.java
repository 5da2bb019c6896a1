/*
 * Displays a fixed service agreement on screen. When the activity is created, it inflates its
 * layout, sets the action bar title, builds an HTML page from string literals and hands that page
 * to a WebView to render. Nothing is read from the network or from files, since the whole
 * agreement text lives in this class. Changing the wording means editing the literals below. The
 * only state is the WebView reference, which is filled in during onCreate.
 */
package com.lorverex.doctor.ui.aboutMore;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import com.lorverex.doctor.R;
import com.lorverex.doctor.util.SetActionBar;

/**
 * Handles no menu, result or intent extras; its only job is to show the agreement page.
 */
public class ServiceAgreementActivity extends ActionBarActivity {

	/**
	 * Null until onCreate looks it up. It is used only within that method to load the generated
	 * page.
	 */
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so the activity's window exists before the layout and title are applied.
		super.onCreate(savedInstanceState);
		// Must come before findViewById, because the lookup searches this inflated hierarchy.
		// Without it the lookup returns null and the later loadDataWithBaseURL call throws a
		// NullPointerException.
		setContentView(R.layout.activity_service_agreement);

		// Passes this activity and a hard-coded Chinese title string to the shared action bar
		// helper. The title is not taken from string resources, so translating it means changing
		// this literal.
		SetActionBar.set(this, "服务协议");

		// The cast assumes the layout's view with this id is a WebView; any other view type there
		// would throw ClassCastException.
		mWebView = (WebView) findViewById(R.id.agreementWebView);

		// Collects the opening tags, the agreement body and the closing tags into a single page
		// string. The buffer is used only on this thread, so its synchronization plays no role.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		// Each paragraph is Word-exported markup: a MsoNormal paragraph with a 6pt top margin, a
		// 24pt first-line indent (two 12pt characters) and a 12pt font. The mso-* properties are
		// not standard CSS and the WebView ignores them. If the named font is not installed, the
		// WebView falls back to a default font. Newlines inside the literals are ordinary
		// whitespace to the HTML parser. Because the pieces are joined with +, they form one
		// compile-time constant appended in a single call.
		sb.append(
	    "<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	    "24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	    "仿宋;mso-bidi-font-family:仿宋\">用户（以下简称甲方）需要确认并知悉，安康到家（以下简称乙方\n"+
	    "）仅为医生上门服务信息提供方，并不是承担第三方医生（以下简称丙方）承担的订单请求中的安康\n"+
	    "到家服务责任。<span lang=\"EN-US\"></span></span></p>\n"+
			"\n"+
	    "<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	    "24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	    "仿宋;mso-bidi-font-family:仿宋\">经丙方确认后的订单将被视为甲方与丙方达成的安康到家服务协议\n"+
	    "，乙方通知甲方叫医生成功的信息到达甲方时，乙方协助甲方、丙方达成医生上门服务的中介信息服\n"+
	    "务被视为已完成；上述服务协议在乙方收到甲方按照安康到家订单载明的费用时立即生效。<span \n"+
	    "lang=\"EN-US\"></span></span></p>\n"+
			"\n"+
	    "<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	    "24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	    "仿宋;mso-bidi-font-family:仿宋\">各方认为，乙方并不构成为甲方提供实际医生上门服务的一方，对\n"+
	    "甲方在接受医生上门服务过程中所<a name=\"_GoBack\"></a>发生的一切法律纠纷仅负有协助、配\n"+
	    "合义务，并对在上述协议履行过程中可能造成的直接损失和间接损失不承担任何责任。<span \n"+
	    "lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">为明确甲方、丙方在安康到家使用过程中的权利义务，各方共同约\n"+
	"定如下：<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">甲方在医生上门看病的过程中应遵守下列规定：<span \n"+
	"lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">不得向医生提出违反法律法规的服务要求<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">不得诱导、强迫医生提供非平台中的服务<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">不得对医生人身安全造成损害，不得对医生进行语言攻击、侮辱等\n"+
	"<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">乙方应当积极协助服务，并确保服务的及时性和标准化<span \n"+
	"lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">丙方在服务过程中提供的服务应当具有可控性，并通过国家职业资\n"+
	"格审核部门的审核认证。对服务期间发生的意外，应当及时提供救治服务。<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">鉴于网络服务的特殊性，甲、乙、丙方授权乙方可在以下情形发生\n"+
	"时随时变更、中断或终止部分或全部的网络服务。<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">由于乙方需要定期或不定期的对提供网络的服务平台或相关的设备\n"+
	"进行检测或者维护，如因此类状况而造成网络服务合理的中断，乙方无需为此承担责任。对于因不可\n"+
	"抗力或非乙方的原因造成的网络服务中断或其他缺陷，乙方不承担任何责任。<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">甲、丙明确同意其使用安康到家平台服务所存在的风险以及产生的\n"+
	"一切后果将完全由其自己承担，乙方不承担任何责任。<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">乙方将为达到服务便利、优质、广泛等目的而设置外部链接。但该\n"+
	"外部链接指向的网页内容不由乙方实际控制，因此乙方不保证上述网页内容的准确性和完整性，并对\n"+
	"网页内容不承担任何法律责任。<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">若乙、丙对版本协议作出任何更改，将由乙方及时将修改后的协议\n"+
	"在官方网站及手机端公布。该等公告视为对甲方进行了通知。甲方如果不同意乙、丙对本协议相关条\n"+
	"款所做的更改，有权停止使用安康到家上门服务。如果甲方继续使用该服务，则视为甲方接受乙、丙\n"+
	"对本协议相关条款的更改。<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">本协议项下乙方对甲方所有的通知均可通过网页公告、电子邮件、\n"+
	"手机短信或常规的信件传送等方式进行，该通知于发送之日视为已送达甲方。<span lang=\"EN-\n"+
	"US\">&nbsp;</span>甲方如有任何事宜需通知乙方，应当通过乙方对外正式公布的通信地址、电子\n"+
	"邮箱地址等联系方式进行联系以及传达。<span lang=\"EN-US\"></span></span></p>\n"+
	"\n"+
	"<p class=\"MsoNormal\" style=\"margin-top:6.0pt;mso-para-margin-top:.5gd;text-indent:\n"+
	"24.0pt;mso-char-indent-count:2.0\"><span style=\"font-size:12.0pt;font-family:\n"+
	"仿宋;mso-bidi-font-family:仿宋\">本协议履行过程中发生的争议，三方应该友好协商解决，无法协商\n"+
	"解决的，四方一致同意将争议提交乙方所在地人民法院诉讼解决。<span lang=\"EN-\n"+
	"US\">&nbsp;</span>甲方、乙方、丙方在此确认并声明，其已认真阅读以上协议内容并充分理解其\n"+
	"含义，并同意本协议中之内容的约定。并进一步同意，甲方向乙方提交医生上门服务请求时即视为各\n"+
	"方接受<span lang=\"EN-US\">&nbsp;</span>本协议的约束。<span lang=\"EN-\n"+
	"US\"></span></span></p>\n"+
	"\n");
	// Closes the body and html elements opened by the first append, so the page is complete.
	sb.append("</body></html>");
		String html = sb.toString();

		// A null base URL leaves relative links unresolved, which does no harm because the page
		// contains none. The "utf-8" argument tells the WebView how to read the non-ASCII text.
		// Unlike loadData, this method accepts the HTML as is, without percent-encoding it first.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

}
