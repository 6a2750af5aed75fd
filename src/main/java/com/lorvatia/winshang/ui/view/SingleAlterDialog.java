/*
 * Edits one attribute of the project given by projectId, with the list chosen by type. Type "1" is
 * a single choice among fixed states through RecoverListAdapter, "2" a multiple choice filled from
 * a project-type request, and "3" a multiple choice among fixed rent patterns. Chosen values
 * collect in listdata, and multiple-choice ticks are also saved in SharedPreferences so they come
 * back the next time and are resubmitted. OK joins listdata and posts it with the login token
 * under a field picked by type. The project-type response reaches the adapter through mHandler.
 */
package com.lorvatia.winshang.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.ProjectType;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxCallBack;

public class SingleAlterDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = SingleAlterDialog.class.getName();
	/**
	 * Codes the project-type callback posts to mHandler.
	 */
	private static final int REQUEST_PROJECT_TYPE_FAILED = 0x01 ;
	private static final int REQUEST_PROJECT_TYPE_SUCCESS = 0x02 ;
	private Context context;
	private ListView lv_content;
	private String type;
	private String projectId;
	private RecoverListAdapter mAdapter ;
	private StringBuffer buffer;
	private ProjectType projectType ;
	CheckedTextView ch;
	private QuickAdapter<String> adapter;
	private SharedPreferences shared;
	private SharedPreferences.Editor edit;
	private List<String> listdata;
	int isSelect ;
	
	/**
	 * Builds and shows the dialog in one call; the caller keeps no reference to it.
	 */
	public static void make(Context context, String type, String projectId) {
		new SingleAlterDialog(context, type, projectId).show();
	}
	
	public SingleAlterDialog(Context context, String type, String projectId) {
		super(context, R.style.Dialog_Defalut);
		this.context = context;
		this.type = type;
		this.projectId = projectId ;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		// OK submits the current selection; the dialog stays open until the server answers with
		// success.
		case R.id.btn_ok:
			requestUpdate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_comm_alter_single);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		lv_content = (ListView) findViewById(R.id.lv_content);
		// Multiple-choice ticks persist in this file under projectId + type + item, so each
		// project and list keeps its own ticks across dialog instances.
		shared = context.getSharedPreferences("projectisSelect", Context.MODE_PRIVATE);
		edit = shared.edit();
		// listdata holds the values to submit. Entries carry a trailing comma for types 2 and 3
		// and none for type 1, and requestUpdate joins them as they stand.
		listdata = new ArrayList<String>();
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		// Type 1 shows three fixed labels in single-choice mode; the choice itself is tracked by
		// RecoverListAdapter.
		if ("1".equals(type)) {
			 mAdapter = new RecoverListAdapter(context, Arrays.asList(new String[]{"开业","未开业","已开业/在进行品牌整顿"}));
			lv_content.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv_content.setAdapter(mAdapter);
		} else if ("2".equals(type)) {
			adapter = new QuickAdapter<String>(context, R.layout.list_item_multiple_choice) {
						@Override
						protected void convert(final BaseAdapterHelper helper,
								String item) {
							final CheckedTextView ch = (CheckedTextView) helper
									.setText(R.id.checked_tv, item).getView()
									.findViewById(R.id.checked_tv);
							
							/*设置默认是否选中*/
							if(shared.getBoolean(projectId + type + item, false)){
								// A stored tick is drawn and its value added to listdata once,
								// since convert runs again on each redraw, so earlier choices are
								// resubmitted even when left untouched.
								ch.setCheckMarkDrawable(R.drawable.comm_click);
								if (!listdata.contains(item + ",")) listdata.add(item + ",");//已选的也要提交
							}else{
								ch.setCheckMarkDrawable(android.R.color.transparent);
							}
							
							if(data.equals(item)) {
								ch.setChecked(true);
							}
							ch.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									// The saved flag, not the view, decides the toggle, and the
									// item is fetched by the helper's current position.
									// Preferences, the tick drawable and listdata change together,
									// and the value is removed in the same "item," form it was
									// added in.
									if(!shared.getBoolean(projectId + type + adapter.getItem(helper.getPosition()), false)){
										//保存记录
										ch.setCheckMarkDrawable(R.drawable.comm_click);
										edit.putBoolean(projectId + type + adapter.getItem(helper.getPosition()), true);
										listdata.add(adapter.getItem(helper.getPosition()) + ",");
								
									}else{
										//保存记录
										ch.setCheckMarkDrawable(android.R.color.transparent);
										listdata.remove(adapter.getItem(helper.getPosition()) + ",");
										edit.putBoolean(projectId + type + adapter.getItem(helper.getPosition()), false);
									}
									// commit writes synchronously, so the next convert of this row
									// reads the new flag.
									edit.commit();
									
								}
							});
						}

					};
			lv_content.setAdapter(adapter);
			// This list starts empty and fills only when the project-type request succeeds.
			showProjectType();
		} else if ("3".equals(type)) {
			adapter = new QuickAdapter<String>(context, R.layout.list_item_multiple_choice){
				
				protected void convert(final BaseAdapterHelper helper,String item){
					
					final CheckedTextView ch = (CheckedTextView) helper.setText(R.id.checked_tv,item).getView()
							.findViewById(R.id.checked_tv);
					
					/*设置默认是否选中*/
					if(shared.getBoolean(projectId + type + item, false)){
						// Same persistence and toggle logic as type 2; the keys differ in their
						// type part, so the two lists keep separate ticks.
						ch.setCheckMarkDrawable(R.drawable.comm_click);
						if (!listdata.contains(item + ",")) listdata.add(item + ",");//已选的也要提交
					}else{
						ch.setCheckMarkDrawable(android.R.color.transparent);
					}
					
					if(data.equals(item)) {
						ch.setChecked(true);
					}
					ch.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(!shared.getBoolean(projectId + type + adapter.getItem(helper.getPosition()), false)){
								//保存记录
								ch.setCheckMarkDrawable(R.drawable.comm_click);
								edit.putBoolean(projectId + type + adapter.getItem(helper.getPosition()), true);
								listdata.add(adapter.getItem(helper.getPosition()) + ",");
							}else{
								//保存记录
								ch.setCheckMarkDrawable(android.R.color.transparent);
								listdata.remove(adapter.getItem(helper.getPosition()) + ",");
								edit.putBoolean(projectId + type + adapter.getItem(helper.getPosition()), false);
							}
							edit.commit();
						}
					});
				}
			};
			// Type 3 labels are fixed and added directly, with no request.
			adapter.addAll(Arrays.asList(new String[] { "纯租金","保底+流水倒扣", "流水倒扣","其他模式"}));
			lv_content.setAdapter(adapter);
		}

		// Pins the dialog to the bottom edge at full width, as in the share dialogs.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		p.width = LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
	}
	
	/**
	 * 显示项目类型信息
	 */
	private void showProjectType() {
		// The callback only posts a code to mHandler, which fills the adapter. A transport failure
		// runs only the default onFailure and shows no toast; the toast appears when the parsed
		// status reports failure.
		MyApplication.getFinalHttp().get("http://app.example/3.0/XZ1406130_ProjectType.ashx", new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				projectType = ProjectType.fromJson(t);
				if (!projectType.getStatus().isSuccess()) {
					mHandler.sendEmptyMessage(REQUEST_PROJECT_TYPE_FAILED);
				} else {
					mHandler.sendEmptyMessage(REQUEST_PROJECT_TYPE_SUCCESS);
				}
			}
		});
	}
	
	
	/**
	 * Built with the dialog, so its messages run on the constructing thread's looper; showType
	 * therefore changes the adapter there, not inside the HTTP callback.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_PROJECT_TYPE_FAILED:
					Toast.makeText(context, "请检查网络是否连接!", Toast.LENGTH_LONG).show();
					break;
				case REQUEST_PROJECT_TYPE_SUCCESS:
					showType();
					break;
	
				default:
					break;
			}

		}

		private void showType() {
			adapter.addAll(projectType.getProjectType());			
		}
	} ;
	
	
private void requestUpdate() {
	// Joins listdata in order with no separator: entries "A," and "B," give "A,B,", and an empty
	// selection gives an empty string.
	buffer = new StringBuffer();
	for(int i=0;i<listdata.size();i++ ){
		buffer.append(listdata.get(i));
	}
	Log.v(TAG, buffer.toString());
	AjaxParamsGBK paramsGBK = new AjaxParamsGBK();
	// The token is always sent. id and the joined value go under state, type or rentpattern for
	// types 1, 2 and 3, and any other type sends only the token.
	paramsGBK.put("token", MyApplication.getLoginUser().getAccess_token());
	if("1".equals(type)){
		paramsGBK.put("id", projectId);
		paramsGBK.put("state", buffer.toString());
		
	}else if("2".equals(type)){
		paramsGBK.put("id", projectId);
		paramsGBK.put("type", buffer.toString());
	}else if("3".equals(type)){
		paramsGBK.put("id", projectId);
		paramsGBK.put("rentpattern", buffer.toString());
	}
	MyApplication.getFinalHttp().post("http://app.example/3.0/XZ1406114_UserProjectEdit.ashx", paramsGBK, new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On a transport failure a message is shown and the dialog stays open, so the user can
			// press OK again.
			MessageDialog.make(context, "保存数据失败，请检查网络是否连接!");
		}

		@Override
		public void onStart() {
			super.onStart();
			
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LogUtil.v(TAG, t);
			Vertify vertify = Vertify.fromJson(t);
			// Only ret "success" closes the dialog; "false" shows the awaiting-review message and
			// keeps it open, and any other value shows nothing.
			if ("success".equals(vertify.getRet())) {
				MessageDialog.make(context, "保存数据成功!");
				dismiss();
			} else if ("false".equals(vertify.getRet())) {
				MessageDialog.make(context, "等待审核中!");
			}
			
		}
	});;
	
	
}
	
	/**
	 * Single-choice adapter for type 1. states maps a row position, as a string, to whether that
	 * row is chosen, and getView keeps listdata in line with that map.
	 */
	class RecoverListAdapter extends BaseAdapter{
	    
	    private LayoutInflater inflater;
	    private List<String> list;
	    private HashMap<String, Boolean> states=new HashMap<String, Boolean>();
	    
	    public RecoverListAdapter(Context context, List<String> list) {
	        inflater=LayoutInflater.from(context);
	        this.list=list;
	    }
	    
	    @Override
	    public int getCount() {
	        return list.size();
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return  list.get(position);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // A new row view is inflated on every call; the convertView passed in is ignored.
	        convertView=inflater.inflate(R.layout.simple_list_item_single_choice, null);
	        final RadioButton ch = (RadioButton) convertView.findViewById(R.id.ch);
	        final ImageView imageview = (ImageView) convertView.findViewById(R.id.image);
	        ch.setText(list.get(position));
	        ch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap clears every stored choice, records this row's radio state
						// (checked after the tap) and redraws. For example, states {0:true} with a
						// tap on row 2 becomes {0:false, 2:true}.
						for (String key : states.keySet()) {
		                    states.put(key, false);
		                }
		                states.put(String.valueOf(position), ch.isChecked());
		                notifyDataSetChanged();
					}
				});
	        boolean res=false;
	        // A missing or false entry draws no marker, stores false and removes the label from
	        // listdata, so after a redraw listdata holds only the chosen label among the redrawn
	        // rows.
	        if(states.get(String.valueOf(position))==null||states.get(String.valueOf(position))==false){
	        	imageview.setBackgroundResource(android.R.color.transparent);
	            res=false;
	            states.put(String.valueOf(position), false);
	            listdata.remove(list.get(position));
	        }
	        else{
	        	imageview.setBackgroundResource(R.drawable.comm_click);
	            res=true;
	            // getView may run several times for the same row; keep the choice only once
	            if (!listdata.contains(list.get(position))) {
	            	listdata.add(list.get(position));
	            }
	        }
	      
	        // The radio is reset from states on every draw, so the map, not the widget, holds the
	        // choice.
	        ch.setChecked(res);
	        return convertView;
	    }

		
		}
}
