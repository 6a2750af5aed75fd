/*
 * Shows one contact's details, passed in as a serialized Jurisdiction, and turns its icons and
 * website text into actions. newInstance stores the contact in the arguments. onCreateView reads
 * it back, fills each TextView and registers this fragment as the click listener. onClick then
 * routes each tap to a private helper that calls ActionUtil. The helpers read the same
 * jurisdiction field, so they act only after onCreateView has loaded it, and each does nothing
 * when the contact is absent or the value it needs is empty.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.entity.Jurisdiction;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.ActionUtil;
import com.lorvatia.winshang.util.StringUtil;

public class CommContactsDetailFragnemtn extends BaseFragment {
	/**
	 * Argument key shared by newInstance and onCreateView; both must use the same string or the
	 * contact is never found.
	 */
	private static final String CONTACTS = "contacts";
	private static final String TITLE = "联系详情";
	private View view;
	private Jurisdiction jurisdiction;
	private ImageView iv_phone;
	private ImageView iv_mobile;
	private ImageView iv_message;
	private ImageView iv_email;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_job;
	private TextView tv_scope;
	private TextView tv_phone;
	private TextView tv_mobile;
	private TextView tv_email;
	private TextView tv_qq;
	private TextView tv_fax;
	private TextView tv_website;

	public static CommContactsDetailFragnemtn newInstance(Jurisdiction contacts) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(CONTACTS, contacts);
		CommContactsDetailFragnemtn f = new CommContactsDetailFragnemtn();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * 拨打手机号
	 */
	private void callMobile() {
		// Mobile calls and SMS both use getPhone, while the landline icon uses getTelephone;
		// onCreateView shows these values in tv_mobile and tv_phone to match.
		if (jurisdiction != null && !StringUtil.isEmpty(jurisdiction.getPhone())) {
			ActionUtil.makeCall(getActivity(), jurisdiction.getPhone());
		}
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		if (jurisdiction != null && !StringUtil.isEmpty(jurisdiction.getTelephone())) {
			ActionUtil.makeCall(getActivity(), jurisdiction.getTelephone());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; taps on views not listed below fall through to
		// default and are ignored here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_message:
			sendMessage();
			break;
		case R.id.iv_email:
			sendEmail();
			break;
		case R.id.iv_phone:
			callPhone();
			break;
		case R.id.iv_mobile:
			callMobile();
			break;
		case R.id.tv_website:
			openUrl();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root is kept in the view field because setText looks up children through it, so
		// setText must not run before this assignment.
		view = inflater.inflate(R.layout.fragment_comm_contacts_detail, null);
		initTitleBarBack(view, TITLE);
		if (getArguments() != null && getArguments().containsKey(CONTACTS)) {
			// If the arguments lack the key, jurisdiction stays null and every action helper in
			// this class becomes a no-op.
			jurisdiction = (Jurisdiction) getArguments().getSerializable(CONTACTS);
			setText(R.id.tv_name, jurisdiction.getName());
			setText(R.id.tv_company, jurisdiction.getCompanyname());
			setText(R.id.tv_job, jurisdiction.getPost());
			setText(R.id.tv_scope, jurisdiction.getTuozhanquyu());
			setText(R.id.tv_phone, jurisdiction.getTelephone());
			setText(R.id.tv_mobile, jurisdiction.getPhone());
			setText(R.id.tv_email, jurisdiction.getEmail());
			setText(R.id.tv_qq, jurisdiction.getQq());
			setText(R.id.tv_fax, jurisdiction.getFax());
			setText(R.id.tv_website, jurisdiction.getWebsite());
		}

		// Listeners are attached even when no contact was passed; the null checks in the helpers
		// cover that case.
		view.findViewById(R.id.iv_phone).setOnClickListener(this);
		view.findViewById(R.id.iv_mobile).setOnClickListener(this);
		view.findViewById(R.id.iv_message).setOnClickListener(this);
		view.findViewById(R.id.iv_email).setOnClickListener(this);
		view.findViewById(R.id.tv_website).setOnClickListener(this);
		return view;
	}

	/**
	 * 打开链接
	 */
	private void openUrl() {
		if (jurisdiction != null && !StringUtil.isEmpty(jurisdiction.getWebsite())) {
			ActionUtil.openUrl(getActivity(), jurisdiction.getWebsite());
		}
	}

	/**
	 * 发送邮件
	 */
	private void sendEmail() {
		if (jurisdiction != null && !StringUtil.isEmpty(jurisdiction.getEmail())) {
			// The two empty strings fill the remaining ActionUtil.sendEmail parameters, leaving
			// those values blank so only the recipient is set.
			ActionUtil.sendEmail(getActivity(), jurisdiction.getEmail(), "", "");
		}
	}

	/**
	 * 发送短信
	 */
	private void sendMessage() {
		if (jurisdiction != null && !StringUtil.isEmpty(jurisdiction.getPhone())) {
			ActionUtil.sendMessage(getActivity(), jurisdiction.getPhone(), "");
		}
	}

	/**
	 * 设置 TextView 内容
	 */
	private void setText(int resId, String str) {
		((TextView) view.findViewById(resId)).setText(str);
	}
}
