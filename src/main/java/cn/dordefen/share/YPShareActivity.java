/*
 * Shows a share panel and posts one prepared message to WeChat Moments, WeChat, Sina Weibo or
 * QZone. onCreate copies the message parts and the course, teacher and order values from the
 * launching intent's extras. setUpViews then wires one click listener per platform view, and each
 * listener calls shareTo with that platform's index. A click on the surrounding container closes
 * the activity. shareTo fills placeholders before building the platform content, and every post
 * goes through the single shareService with SharePostListener. onActivityResult forwards results
 * to the matching handler of shareService.
 */
package cn.dordefen.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class YPShareActivity extends YPAPPBaseActivity {

	private RelativeLayout container;
	private LinearLayout momentsView; //微信朋友圈
	private LinearLayout wechatView;
	private LinearLayout weiboView;
	private LinearLayout qzoneView; //QQ空间

	public String text;	//分享的内容
	public String title; //分享的标题
	public String shareUrl;//分享的Url
	public String img;
	/**
	 * For "class", the panel keeps only the two WeChat options. SharePostListener adds this value
	 * to its map under "content".
	 */
	public String from;
	public String courseId;
	public String courseName;
	public String teacherId;
	public String teacherName;
	public String orderId;
	public String orderLineId;

	/**
	 * This one service carries the content that shareTo sets into each post made right after it.
	 */
	private final UMSocialService shareService = UMServiceFactory.a("com.umeng.share");
	private SocializeListeners.SnsPostListener postListener = new SharePostListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getString returns null for an absent extra, so any of these fields may be null. shareTo
		// turns null course, teacher and order values into empty text.
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		text = b.getString("text");
		shareUrl = b.getString("url");
		img = b.getString("img");
		from = b.getString("from");
		courseId = b.getString("courseId");
		teacherId = b.getString("teacherId");
		courseName = b.getString("courseName");
		teacherName = b.getString("teacherName");
		orderId = b.getString("orderId");
		orderLineId = b.getString("orderLineId");

		shareService.c().p();
		setUpViews();
	}



	private void setUpViews() {
		setContentView(R.layout.activity_share);

		container = (RelativeLayout) findViewById(R.id.activity_share_container);
		momentsView = (LinearLayout) findViewById(R.id.share_moments);
		wechatView = (LinearLayout) findViewById(R.id.share_wechat);
		weiboView = (LinearLayout) findViewById(R.id.share_weibo);
		qzoneView = (LinearLayout) findViewById(R.id.share_qzone);

		// Comparing from the literal side also handles a null from. For "class", Weibo and QZone
		// are hidden and the WeChat view gets a 60-pixel left margin, since setMargins takes
		// pixels.
		if ("class".equals(from)) {

			weiboView.setVisibility(View.GONE);
			qzoneView.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wechatView.getLayoutParams();
			params.setMargins(60, 0, 0, 0);
			wechatView.setLayoutParams(params);
		}

		container.setOnClickListener(new FinishClickListener(this));
		momentsView.setOnClickListener(new MomentsClickListener(this));
		wechatView.setOnClickListener(new WechatClickListener(this));
		weiboView.setOnClickListener(new WeiboClickListener(this));
		qzoneView.setOnClickListener(new QzoneClickListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// There is no enter animation, and the closing panel plays activity_frombottom_close.
		overridePendingTransition(0, R.anim.activity_frombottom_close);
	}

	/**
	 * Replaces the placeholders in title, text, img and shareUrl in place, so a later call finds
	 * none left. Example: with courseName "Math" and teacherName null, the title "#course_name# by
	 * #teacher_name#" becomes "Math by ". Null fields stay null. An index other than 1 to 4 only
	 * does this replacement.
	 */
	void shareTo(int index) {
		String[] find = {"#course_name#", "#teacher_name#", "#course_id#", "#teacher_id#", "#order_id#", "#order_line_id#"};
		String[] replace = {courseName == null ? "" : courseName, teacherName == null ? "" : teacherName,
				courseId == null ? "" : courseId, teacherId == null ? "" : teacherId,
				orderId == null ? "" : orderId, orderLineId == null ? "" : orderLineId};
		for (int i = 0; i < find.length; i++) {
			title = (title == null) ? null : title.replace(find[i], replace[i]);
			text = (text == null) ? null : text.replace(find[i], replace[i]);
			img = (img == null) ? null : img.replace(find[i], replace[i]);
			shareUrl = (shareUrl == null) ? null : shareUrl.replace(find[i], replace[i]);
		}
		// The listeners map Moments to 1 (WEIXIN_CIRCLE), WeChat to 2 (WEIXIN), Weibo to 3 (SINA)
		// and QZone to 4 (QZONE).
		if (index == 1) {
			String weixinAppId = "YOUR_WEIXIN_APP_ID";
			String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
			UMWXHandler wxCircleHandler =
					new UMWXHandler(this, weixinAppId, weixinAppSecret);
			// 添加微信朋友圈
			wxCircleHandler.d(true);
			wxCircleHandler.i();

			CircleShareContent circleShareContent = new CircleShareContent();
			circleShareContent.d(text);
			// Moments passes text where the WeChat branch passes title.
			circleShareContent.a(text);
			circleShareContent.b(shareUrl);
			UMImage urlImage = new UMImage(this, img);
			circleShareContent.a(urlImage);
			shareService.a(circleShareContent);
			shareService.a(YPShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);

		} else if (index == 2) {
			String weixinAppId = "YOUR_WEIXIN_APP_ID";
			String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
			// 添加微信平台
			UMWXHandler wxHandler =
					new UMWXHandler(this, weixinAppId, weixinAppSecret);
			wxHandler.i();

			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.d(text);
			weixinContent.a(title);
			weixinContent.b(shareUrl);
			UMImage localImage = new UMImage(YPShareActivity.this, img);
			weixinContent.a(localImage);
			shareService.a(weixinContent);

			shareService.a(YPShareActivity.this, SHARE_MEDIA.WEIXIN, postListener);
		} else if (index == 3) {
			shareService.c().a(new SinaSsoHandler());
			SinaShareContent sinaShareContent = new SinaShareContent();
			// Weibo and QZone get text and URL joined by a space. Text "Nice class" and shareUrl
			// "u1" give "Nice class u1", and a null part appears as "null".
			sinaShareContent.d(text + " " + shareUrl);
			UMImage localImage = new UMImage(this, img);
			sinaShareContent.a(localImage);
			shareService.a(sinaShareContent);
			shareService.a(YPShareActivity.this, SHARE_MEDIA.SINA, postListener);
		} else if (index == 4) {
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, appId, appKey);
			qqSsoHandler.i();
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.a(title);
			qzone.d(text + " " + shareUrl);
			UMImage local = new UMImage(this, img);
			qzone.a(local);
			shareService.a(qzone);
			shareService.a(this, SHARE_MEDIA.QZONE, postListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将授权结果交给对应的 SSO 处理器
		UMSsoHandler ssoHandler = shareService.c().a(requestCode);
		// A request code with no registered handler is left alone.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
