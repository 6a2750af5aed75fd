/*
 * Lists the contacts from a serialized ContactList and, on a tap, asks the server whether the
 * logged-in user may see that contact before opening the detail screen. newInstance packs the
 * list, a project id and a type into the arguments. onCreateView binds the list through a
 * QuickAdapter. onItemClick takes the tapped item's id plus the stored type and hands them to
 * checkJurisdiction. That method posts the request and, on a successful status, pushes
 * CommContactsDetailFragnemtn with the returned Jurisdiction through the host
 * BaseFragmentActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.ContactList;
import com.lorvatia.winshang.entity.Jurisdiction;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommContactsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private static final String CONTACTS = "contacts";
	private static final String TITLE = "联系方式";
	private ListView lv_contacts;
	private QuickAdapter<ContactList> adapter;

	public static CommContactsFragment newInstance(ContactList contacts,
			String projectId, String type) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(CONTACTS, contacts);
		bundle.putString("id", projectId);
		bundle.putString("type", type);
		CommContactsFragment f = new CommContactsFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Holds the most recent permission response; each onSuccess overwrites it before the detail
	 * fragment is built from it.
	 */
	private Jurisdiction jurisdiction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comm_contacts, null);
		initTitleBarBack(view, TITLE);
		lv_contacts = (ListView) view.findViewById(R.id.lv_contacts);
		// The adapter survives when the view is destroyed and recreated, so it is built only once
		// per fragment instance.
		if (adapter == null) {
			adapter = new QuickAdapter<ContactList>(getActivity(),
					R.layout.card_contacts) {
				@Override
				protected void convert(BaseAdapterHelper helper,
						ContactList contacts) {
					// Each row shows seven fields of one ContactList item, chaining the setText
					// calls on the returned helper.
					helper.setText(R.id.tv_contacts_name, contacts.getManager())
							.setText(R.id.tv_contacts_job, contacts.getZhiWu())
							.setText(R.id.tv_contacts_scope,
									contacts.getTuoZhanQuYu())
							.setText(R.id.tv_contacts_telephone,
									contacts.getTelephone())
							.setText(R.id.tv_contacts_mobile,
									contacts.getMobile())
							.setText(R.id.tv_contacts_email,
									contacts.getEmail())
							.setText(R.id.tv_contacts_company,
									contacts.getCpName());
				}
			};
		}
		lv_contacts.setAdapter(adapter);
		lv_contacts.setOnItemClickListener(this);
		if (getArguments() != null) {
			ContactList contacts = (ContactList) getArguments()
					.getSerializable(CONTACTS);
			// Rows come from the list inside the ContactList argument, not from the argument
			// object itself.
			adapter.addAll(contacts.getList());
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContactList contacts = adapter.getItem(position);
		if (getArguments() != null) {
			String type = getArguments().getString("type");
			// The numeric contact id is sent as text; for example, id 42 becomes the string "42".
			checkJurisdiction(String.valueOf(contacts.getId()), type);
		}
	}

	/**
	 * 验证权限
	 */
	void checkJurisdiction(String contactId, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", contactId);
		ajaxParams.put("type", type);
		ajaxParams.put("from", "3");
		// Without a logged-in user the request is never sent; only a prompt is shown.
		if (MyApplication.getLoginUser() == null) {
			showMessage("未登录,请登录后重试");
		} else {
			// The token and password come from the current login user and are added only in this
			// branch.
			ajaxParams.put("token", MyApplication.getLoginUser().getAccess_token());
			ajaxParams.put("password", MyApplication.getLoginUser().getPassword());
			MyApplication
					.getFinalHttp()
					.post("http://app.retailnet.example/3.0/J23_ContactDetail.ashx", ajaxParams, new AjaxCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// The response can arrive after the user has left the page; without an
							// activity the result is dropped rather than touching a host that is
							// gone.
							if (getActivity() == null) return;//已离开此页
							jurisdiction = Jurisdiction.fromJson(t);
							// Only a status code equal to StateCode.SUCCESS opens the detail
							// screen; any other code shows the server's message instead.
							if (jurisdiction.getStatus().getCode() == StateCode.SUCCESS) {
								((BaseFragmentActivity) getActivity())
										.addFragment(CommContactsDetailFragnemtn
												.newInstance(jurisdiction),
												null);
							} else {
								showMessage(jurisdiction.getStatus()
										.getMessage());
							}

						}
					});
		}

	}
}
