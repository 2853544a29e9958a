/*
 * Lets the user pick an address one region level at a time, with each level being a new instance
 * of this screen. initData asks the server for the children of the region passed in the "data"
 * extra, or of region "0" when there is none, and lists them. Tapping a region that has further
 * levels opens the next instance for result, passing that region and the name path so far. Tapping
 * a final region returns its id as "value" and the joined path as "name". onActivityResult passes
 * any RESULT_OK straight back up, so every level in the chain closes once a choice is made.
 */
package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.RegionResultModel;
import com.lorberel.nigouwohui.bean.RegionResultModel.RegionResultInfoModel;
import com.lorberel.nigouwohui.bean.RegionResultModel.RegionResultInfoModel.RegionModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChoiseAddressRegionActivity extends MyActivity {
	
	private ListView listView;
	private ProgressBar progressBar;
	
	/**
	 * Holds the names chosen on earlier levels, joined by spaces. It is null on the first level,
	 * where the selected name is used alone. For example, "A" plus a selection of "B" gives "A B".
	 */
	private String parentName;
	/**
	 * The region whose children this screen lists. It is null on the first level, where the
	 * request uses region id "0" instead.
	 */
	private RegionModel parentRegion;
	/**
	 * Filled only by a successful response. Item clicks index into it by list position, which
	 * matches the adapter because the adapter is built from this same list.
	 */
	private ArrayList<RegionModel> regionList;
	private List<ZYKeyValue> requestParams;
	
	
	@Override
	public void bindView() {
		listView = (ListView) findViewById(R.id.list);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				RegionModel regionModel = regionList.get(position);
				if ( regionModel!=null && regionModel.is_next() ) {
					
					if ( parentName==null ) {
						
						Intent intent = new Intent().setClass(mContext,ChoiseAddressRegionActivity.class);
						intent.putExtra("data",regionModel);
						intent.putExtra("name",regionModel.getName());
						// The child screen's RESULT_OK is relayed by onActivityResult, which does
						// not check request code 1006.
						startActivityForResult(intent, 1006);
						
					} else {
						Intent intent = new Intent().setClass(mContext,ChoiseAddressRegionActivity.class);
						intent.putExtra("data",regionModel);
						intent.putExtra("name",parentName+" "+regionModel.getName());
						startActivityForResult(intent, 1006);
					}
					
				} else {
					
					if ( parentName==null )
						setResult(RESULT_OK,new Intent()
								.putExtra("value", regionModel.getId())
								.putExtra("name", regionModel.getName()));
					else
						setResult(RESULT_OK,new Intent()
								.putExtra("value", regionModel.getId())
								.putExtra("name", parentName+" "+regionModel.getName() ));
					finish();
				}
			}
		});
	}
	
	@Override
	public void initData() {
		
		// 解析传递的参数，
		parentRegion = (RegionModel) getIntent().getSerializableExtra("data");
		parentName = getIntent().getStringExtra("name");
		
		// With no network the method returns before any request is made, so the list stays empty
		// and the progress bar is never shown.
		if ( !RpcHttpClient.isNetworkAvailable(mContext) ) {
			AppUtils.isNetworkAvailable(mContext);
			return ;
		}
		
		// 请求地址列表
		progressBar.setVisibility(View.VISIBLE);
		
		requestParams = new LinkedList<ZYKeyValue>();
	
		if (parentRegion != null ) {
			requestParams.add(new ZYKeyValue("regionId",parentRegion.getId()));
		} else {
			requestParams.add(new ZYKeyValue("regionId","0"));
		}
		
		RpcRequestSender.RequestCallback callback = new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long tid, String result) {
				
				RegionResultInfoModel regionResult = AppUtils.parseJson(result, RegionResultModel.class).getResult();
				regionList = regionResult.getResult();
				
				// An empty or missing child list means the parent region is itself the final
				// choice. Its id and the path built so far are returned without showing a list.
				if ( regionList == null || regionList.size() ==0) {
					// 如果没有下一级地址，就直接返回当前所选择的地址
					setResult(RESULT_OK, new Intent()
							.putExtra("value", parentRegion.getId())
							.putExtra("name", parentName ));
					finish();
					
				} else {
					RegionAdapter adapter = new RegionAdapter(mContext, R.layout.list_item_address,regionList);
					listView.setAdapter(adapter);
				}

			}
			
			@Override
			public void onFinished(long tid) {
				// Runs after both success and failure, so the spinner is hidden either way.
				progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(long tid, String errMsg, int errCode) {
				AppUtils.showToast(mContext, errMsg);
			}
		};
		
		new RpcRequestSender(callback).sendRequest(requestParams, ApiActions.GET_REGION_LIST);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接收子地址的活动传回的数据
		if ( resultCode==RESULT_OK ) {
			setResult(resultCode,data);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_choise_address_region);
	}
	
	@Override
	public void click(View v) {
		
	}
	
	class RegionAdapter extends ArrayAdapter<RegionModel> {
		
		private int layoutResId;
		private LayoutInflater inflater;
		
		public RegionAdapter(Activity activity, int layoutResId,List<RegionModel> objects) {
			super(activity, layoutResId, objects);
			this.inflater = LayoutInflater.from(activity);
			this.layoutResId = layoutResId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its name text is replaced.
			if ( convertView==null )
				convertView = inflater.inflate(layoutResId, null);
			
			RegionModel model = getItem(position);
			
			TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
			nameTextView.setText(model.getName());
			
			return convertView;
		}
	}
	
}
