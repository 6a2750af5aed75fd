/*
 * Shows one brand's detail screen. onCreateView binds the views and, if the arguments carry a
 * brandId, requests the brand detail; only after that succeeds are the contacts and comment
 * requests started. Each HTTP callback stores its parsed result in a field and posts a message
 * code to mHandler, whose handleMessage fills in or hides the matching section. The collect,
 * cancelCollect and isCollect methods keep a favourites list in the application cache under
 * COLLECT_BRAND, matching entries by brand id. Click handlers push sub-fragments into
 * BrandActivity, which the host activity must be.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.cache.ACache;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.Brand;
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.entity.Comment;
import com.lorvatia.winshang.entity.ContactList;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.ShareDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own item-click listener for the comment list and as the collect listener handed to
 * the share dialog.
 */
public class BrandDetailFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ShareDialog.OnCollectListener {

	private static final String TAG = "BrandDetailFragment";

	public static final String BRAND_ITEM = "brandItem";

	/**
	 * Message codes posted to mHandler, one failure and one success code per request. The values
	 * must stay distinct because handleMessage switches on them.
	 */
	private static final int REQUEST_DETAIL_FAILED = 0;
	private static final int REQUEST_DETAIL_SUCCESS = 1;
	private static final int REQUEST_CONTACTS_FAILED = 2;
	private static final int REQUEST_CONTACTS_SUCCESS = 3;
	private static final int REQUEST_COMMENT_FAILED = 4;
	private static final int REQUEST_COMMENT_SUCCESS = 5;

	// 内容
	private LinearLayout layout_content;
	private ImageView iv_tumb;
	private TextView tv_type;
	private TextView tv_area;
	private TextView tv_cooperateTime;
	private TextView tv_mode;
	private TextView tv_level;
	private TextView tv_useMode;
	private TextView tv_company;
	private TextView tv_region;
	private TextView tv_city;
	private TextView tv_property;
	private LinearLayout layout_brandSummaryTitle;
	private TextView tv_brandSummary;
	private LinearLayout layout_propertySummaryTitle;
	private TextView tv_propertySummary;
	private LinearLayout layout_contactsTitle;
	private LinearLayout layout_contactsContent;
	private TextView tv_contactsTitle;
	private TextView tv_contactsName;
	private TextView tv_contactsJob;
	private TextView tv_contactsScope;
	private TextView tv_contactsTelephone;
	private TextView tv_contactsMobile;
	private TextView tv_contactsEmail;
	private TextView tv_contactsCompany;
	private LinearLayout layout_distributionSummaryTitle;
	private TextView tv_distributionSummary;
	private LinearLayout layout_commentTitle;
	private TextView tv_commentTitle;
	ProgressBar pb_comment;
	private ListView lv_comment;
	ProgressBar pb_contacts;

	// 加载状态
	private LinearLayout layout_loadingFailed;
	private LinearLayout layout_loadingRun;

	/**
	 * These three fields hold the parsed responses; each stays null until its request's onSuccess
	 * runs, which is why several click paths check brand first.
	 */
	private Brand brand;
	private Comment comment;
	private ContactList contacts;

	/**
	 * Title passed to the comment list fragment, shared by the comment-title click and the row
	 * click.
	 */
	private static final String TITLE = "商家点评";

	/**
	 * Filled by requestComment's success callback with the first page of comments.
	 */
	private QuickAdapter<Comment.CommentContent> adapter;

	/**
	 * The id is stored under the "brandId" key, which onCreateView and the contacts click read
	 * back. Without arguments no request is made and the loading layout is never replaced.
	 */
	public static BrandDetailFragment newInstance(String brandId) {
		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);
		BrandDetailFragment f = new BrandDetailFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void cancelCollect() {
		String key = Constants.CACHE_KEYS.COLLECT_BRAND;
		BrandList brandList = (BrandList) MyApplication.getmCache().getAsObject(key);
		if (brandList != null) {
			List<BrandList.BrandListContent> list = brandList.getList();
			for (int i = 0; i < list.size(); i++) {
				BrandList.BrandListContent brandListContent = list.get(i);
				int id = brandListContent.getId();
				if (brand.getId() == id) {
					// Breaking right after the removal keeps the loop from running on indexes that
					// shifted down by one. The modified list is written back under the same key.
					brandList.getList().remove(i);
					MyApplication.getmCache().put(key, brandList);
					break;
				}
			}
		}
	}

	@Override
	public void collect() {
		String key = Constants.CACHE_KEYS.COLLECT_BRAND;
		ACache aCache = MyApplication.getmCache();

		// BrandListContent is an inner class, so it needs an enclosing BrandList; a fresh
		// throwaway instance serves only that role.
		BrandList.BrandListContent brandListContent = new BrandList().new BrandListContent(
				brand);

		BrandList brandList = (BrandList) aCache.getAsObject(key);
		// On the first collect nothing is cached yet, so an empty list is started.
		if (brandList == null) {
			brandList = new BrandList();
		}
		brandList.getList().add(brandListContent);
		MyApplication.getmCache().put(key, brandList);
	}

	@Override
	public boolean isCollect() {
		String key = Constants.CACHE_KEYS.COLLECT_BRAND;
		BrandList brandList = (BrandList) MyApplication.getmCache().getAsObject(key);
		if (brandList != null) {
			List<BrandList.BrandListContent> list = brandList.getList();
			for (BrandList.BrandListContent brandListContent : list) {
				int id = brandListContent.getId();
				if (brand.getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own clicks first; the switch below only adds this screen's
		// targets.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_contacts_bar:
		case R.id.layout_contact_title:
		case R.id.layout_contacts_content:
			// The contacts bar, title and content all open the full contacts fragment. contacts
			// may still be null if its request has not finished or has failed. The "2" matches the
			// type sent by requestContacts.
			if (getArguments() != null) {
				String brandId = getArguments().getString("brandId");
				((BrandActivity) getActivity()).addFragment(
						CommContactsFragment.newInstance(contacts, brandId,
								"2"), null);
			}
			break;
		case R.id.iv_title_right2:
			// Both the share title and the description are built from name, type and level. The
			// share URL is passed twice, in the second and fourth argument positions.
			if (brand != null) {
				showShareDialog("我发现一个不错的商家选址信息:" + brand.getName()
						+ " 业务类别:" + brand.getType() + "品牌定位:"
						+ brand.getLevel(), brand.getShareUrl(),
						brand.getImageUrl(), brand.getShareUrl(),
						"我发现一个不错的商家选址信息:" + brand.getName() + " 业务类别:"
								+ brand.getType() + "品牌定位:" + brand.getLevel(),
						this);
			}
			break;
		case R.id.layout_brand_summary_title:
			((BrandActivity) getActivity()).addFragment(
					CommContentFragment.newInstance("品牌简介",
							brand.getBrandSummary()), null);
			break;
		case R.id.layout_property_summary_title:
			((BrandActivity) getActivity()).addFragment(
					CommContentFragment.newInstance("物业要求",
							brand.getPropertySummary()), null);
			break;
		case R.id.layout_distribution_summary_title:
			if (brand != null) {
				((BrandActivity) getActivity()).addFragment(
						BrandDistributeProvince.newInstance(brand.getName()),
						null);
			}
			break;
		case R.id.layout_comment_title:
			// "4" is the same type value that requestComment sends; the row click in onItemClick
			// opens the same fragment.
			if (brand != null) {
				((BrandActivity) getActivity()).addFragment(
						ProjecttoBrandtoNews_CommentFragment.newInstance(brand
								.getId() + "", "4", TITLE, "3"), null);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_detail, null);
		// The title starts empty; updateDetailUI later sets it to the brand name through
		// tv_top_title.
		initTitleBar(view, "");

		layout_loadingFailed = (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);
		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);

		layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
		iv_tumb = (ImageView) view.findViewById(R.id.iv_tumb);

		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_cooperateTime = (TextView) view.findViewById(R.id.tv_cooperate_time);
		tv_mode = (TextView) view.findViewById(R.id.tv_mode);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		tv_useMode = (TextView) view.findViewById(R.id.tv_use_mode);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_region = (TextView) view.findViewById(R.id.tv_region);
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_property = (TextView) view.findViewById(R.id.tv_property);
		layout_brandSummaryTitle = (LinearLayout) view
				.findViewById(R.id.layout_brand_summary_title);
		tv_brandSummary = (TextView) view.findViewById(R.id.tv_brand_summary);
		layout_propertySummaryTitle = (LinearLayout) view
				.findViewById(R.id.layout_property_summary_title);
		tv_propertySummary = (TextView) view
				.findViewById(R.id.tv_property_summary);
		layout_contactsTitle = (LinearLayout) view
				.findViewById(R.id.layout_contact_title);
		layout_contactsContent = (LinearLayout) view
				.findViewById(R.id.layout_contacts_content);
		pb_contacts = (ProgressBar) view.findViewById(R.id.pb_contacts);
		tv_contactsTitle = (TextView) view.findViewById(R.id.tv_contact_title);
		tv_contactsName = (TextView) view.findViewById(R.id.tv_contacts_name);
		tv_contactsJob = (TextView) view.findViewById(R.id.tv_contacts_job);
		tv_contactsScope = (TextView) view.findViewById(R.id.tv_contacts_scope);
		tv_contactsTelephone = (TextView) view
				.findViewById(R.id.tv_contacts_telephone);
		tv_contactsMobile = (TextView) view.findViewById(R.id.tv_contacts_mobile);
		tv_contactsEmail = (TextView) view.findViewById(R.id.tv_contacts_email);
		tv_contactsCompany = (TextView) view
				.findViewById(R.id.tv_contacts_company);
		layout_distributionSummaryTitle = (LinearLayout) view
				.findViewById(R.id.layout_distribution_summary_title);
		tv_distributionSummary = (TextView) view
				.findViewById(R.id.tv_distribution_summary);
		layout_commentTitle = (LinearLayout) view
				.findViewById(R.id.layout_comment_title);
		tv_commentTitle = (TextView) view.findViewById(R.id.tv_comment_title);
		pb_comment = (ProgressBar) view.findViewById(R.id.pb_comment);
		lv_comment = (ListView) view.findViewById(R.id.lv_comment);
		adapter = new QuickAdapter<Comment.CommentContent>(getActivity(),
				R.layout.list_item_comment) {

			// Maps one comment entry onto a list row; the content goes through setHtmlText, so
			// markup in it is rendered rather than shown raw.
			@Override
			protected void convert(BaseAdapterHelper helper,
					Comment.CommentContent item) {
				helper.setText(R.id.tv_name, item.getName());
				helper.setHtmlText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_time, item.getTime());
				helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
				helper.setText(R.id.tv_praise_count, item.getSupport_number());
			}

		};
		lv_comment.setAdapter(adapter);
		// Tapping any row opens the full comment list; the tapped position is not used.
		lv_comment.setOnItemClickListener(this);

		view.findViewById(R.id.layout_contacts_bar).setOnClickListener(this);
		layout_brandSummaryTitle.setOnClickListener(this);
		layout_propertySummaryTitle.setOnClickListener(this);
		layout_contactsTitle.setOnClickListener(this);
		layout_contactsContent.setOnClickListener(this);
		layout_distributionSummaryTitle.setOnClickListener(this);
		layout_commentTitle.setOnClickListener(this);

		// The detail request is the only fetch started here; contacts and comments depend on its
		// success.
		if (getArguments() != null) {
			String brandId = getArguments().getString("brandId");
			requestBrandDetail(brandId);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (brand != null) {
			((BrandActivity) getActivity()).addFragment(
					ProjecttoBrandtoNews_CommentFragment.newInstance(brand
							.getId() + "", "4", TITLE, "3"), null);
		}
	}

	/**
	 * GETs the brand detail with the id parameter. A network failure, or a parsed status that is
	 * not success, posts REQUEST_DETAIL_FAILED. Otherwise it posts the success code and starts the
	 * contacts and comment requests together, so their messages may arrive in either order; each
	 * one touches only its own section.
	 */
	private void requestBrandDetail(final String brandId) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", brandId);
		LogUtil.v(TAG, ajaxParams.getParamString());
		MyApplication.getFinalHttp().get(
				"http://app.retailhub.example/3.0/J13_BrandDetail.ashx",
				ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						// brand is assigned before the status check, so it is non-null even when
						// the server reports failure.
						brand = Brand.fromJson(t);
						if (!brand.getStatus().isSuccess()) {
							mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
						} else {
							mHandler.sendEmptyMessage(REQUEST_DETAIL_SUCCESS);
							requestContacts(brandId, "2");
							requestComment(brandId, "4");
						}
					}
				});
	}

	/**
	 * Fetches only page 1 of comments for this brand (themeid = brandId, type "4", stype "0"). The
	 * comment count shown in the title is therefore the size of this first page.
	 */
	private void requestComment(final String brandId, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("themeid", brandId);
		ajaxParams.put("type", "4");
		ajaxParams.put("stype", "0");
		ajaxParams.put("page", "1");
		LogUtil.v(TAG, ajaxParams.getParamString());
		MyApplication.getFinalHttp().get(
				"http://app.retailhub.example/3.0/XZ1406140_GetProjectComent.ashx",
				ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						mHandler.sendEmptyMessage(REQUEST_COMMENT_FAILED);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						comment = Comment.fromJson(t);
						if (!comment.getState().isSuccess()) {
							mHandler.sendEmptyMessage(REQUEST_COMMENT_FAILED);
						} else {
							mHandler.sendEmptyMessage(REQUEST_COMMENT_SUCCESS);
							// The success message is queued before the entries are added, but both
							// steps run in the callback before the handler reads comment, so the
							// count and the list stay in step.
							adapter.addAll(comment.getList());
						}
					}
				});
	}

	/**
	 * Sends id and type (the caller passes "2"). An empty list counts as a failure; that rule is
	 * what lets updateContacts read element 0 without a size check.
	 */
	private void requestContacts(final String brandId, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", brandId);
		ajaxParams.put("type", type);
		Log.v(TAG, ajaxParams.toString());
		MyApplication.getFinalHttp().get(
				"http://app.retailhub.example/3.0/XZ1406143_ContactMaskDetail.ashx",
				ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						mHandler.sendEmptyMessage(REQUEST_CONTACTS_FAILED);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						contacts = ContactList.fromJson(t);
						if (contacts.getState().getCode() != StateCode.SUCCESS || contacts.getList().isEmpty()) {
							mHandler.sendEmptyMessage(REQUEST_CONTACTS_FAILED);
						} else {
							mHandler.sendEmptyMessage(REQUEST_CONTACTS_SUCCESS);
						}
					}
				});
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * fragment. All view updates run here, driven by the codes the request callbacks post.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_DETAIL_FAILED:
				// A failed detail swaps the spinner for the failure layout; layout_content is
				// never shown in this case.
				layout_loadingRun.setVisibility(View.GONE);
				layout_loadingFailed.setVisibility(View.VISIBLE);
				break;
			case REQUEST_DETAIL_SUCCESS:
				updateDetailUI();
				break;
			case REQUEST_CONTACTS_FAILED:
				hideContacts();
				break;
			case REQUEST_CONTACTS_SUCCESS:
				updateContacts();
				break;
			case REQUEST_COMMENT_FAILED:
				hideComment();
				break;
			case REQUEST_COMMENT_SUCCESS:
				updateComment();
				break;
			default:
				break;
			}
		};

		// Removes both the spinner and the list, so a failed comment request leaves only the
		// comment title.
		private void hideComment() {
			pb_comment.setVisibility(View.GONE);
			lv_comment.setVisibility(View.GONE);
		}

		// Hides the spinner and the contact card; the contacts bar and title stay clickable.
		private void hideContacts() {
			pb_contacts.setVisibility(View.GONE);
			layout_contactsContent.setVisibility(View.GONE);
		}

		// Shows the list and the count taken from the parsed response, falling back to 0 when the
		// list is null; with 10 entries the title reads "商家点评（10）".
		private void updateComment() {
			pb_comment.setVisibility(View.GONE);
			lv_comment.setVisibility(View.VISIBLE);

			if (comment != null && comment.getList() != null) {
				tv_commentTitle.setText("商家点评（" + comment.getList().size() + "）");
			} else {
				tv_commentTitle.setText("商家点评（" + 0 + "）");
			}
		}

		// Only the first contact in the list is displayed; the full list is shown by the contacts
		// fragment opened from onClick.
		private void updateContacts() {
			pb_contacts.setVisibility(View.GONE);

			tv_contactsName.setText(contacts.getList().get(0).getManager());
			tv_contactsJob.setText(contacts.getList().get(0).getZhiWu());
			tv_contactsScope.setText(contacts.getList().get(0).getTuoZhanQuYu());
			tv_contactsTelephone.setText(contacts.getList().get(0).getTelephone());
			tv_contactsMobile.setText(contacts.getList().get(0).getMobile());
			tv_contactsEmail.setText(contacts.getList().get(0).getEmail());
			tv_contactsCompany.setText(contacts.getList().get(0).getCpName());

			layout_contactsContent.setVisibility(View.VISIBLE);
		}

		// Fills every detail field from brand and renders the three summaries from HTML. Only then
		// is the loading layout hidden and the content shown, so the screen never displays empty
		// fields.
		private void updateDetailUI() {

			tv_top_title.setText(brand.getName());
			ImageLoader.getInstance().displayImage(brand.getImageUrl(),
					iv_tumb);
			tv_type.setText(brand.getType());
			tv_area.setText(brand.getArea());
			tv_cooperateTime.setText(brand.getCooperateTime());
			tv_mode.setText(brand.getMode());
			tv_level.setText(brand.getLevel());
			tv_useMode.setText(brand.getUseMode());
			tv_company.setText(brand.getCompany());
			tv_region.setText(brand.getRegion());
			tv_city.setText(brand.getObjCity());
			tv_property.setText(brand.getProperty());
			tv_brandSummary.setText(Html.fromHtml(brand.getBrandSummary()));
			tv_propertySummary
					.setText(Html.fromHtml(brand.getPropertySummary()));
			tv_distributionSummary.setText(Html.fromHtml(brand
					.getDistributionSummary()));
			layout_loadingRun.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
		}
	};
}
