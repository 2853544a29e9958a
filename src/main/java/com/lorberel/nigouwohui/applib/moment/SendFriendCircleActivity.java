/*
 * Screen for writing a friend-circle post with text, photos and an optional place name, then
 * sending it to the server. bindView takes the starting photo list from the launching intent.
 * initData shows that list in a grid whose extra last cell opens the photo selector, while the
 * other cells open a preview. Both screens return through onActivityResult, which edits the same
 * list object the adapter holds. Tapping the location row starts a location request, and its
 * listener fills the address view from the first usable fix. Tapping send builds the request
 * parameters, encodes the photos on a worker thread, and then posts from the UI thread, finishing
 * with RESULT_OK on success.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.photo.PhotoPreviewActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.BitmapUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.location.LocationHelper;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendFriendCircleActivity extends MyActivity implements View.OnClickListener
{
    private ArrayList<PhotoModel> photos;
    private NoScrollGridView imageGrid;
    /**
     * True when no location request is pending. onClick sets it false before starting a request
     * and the listener sets it back on a fix. It therefore blocks a second request, decides in
     * postData whether the address text is sent, and tells onDestroy whether the listener is still
     * registered.
     */
    private boolean canLocate = true;
    /**
     * Holds a reference to photos, not a copy, so changes made to that list show up after
     * notifyDataSetChanged.
     */
    private ImageAdapter imageAdapter;
    private LinearLayout locationLayout;
    private LinearLayout sendLayout;
    private EditText contentEdit;
    /**
     * Request body built by postData; the worker thread appends the photo entries to it before
     * startInit reads it on the UI thread.
     */
    private List<NameValuePair> params;
    private ProgressDialog progressDialog;
    private TextView addressView;
    /**
     * Taken from the application in getLoaction, so it stays null until the location row is first
     * tapped.
     */
    private LocationHelper locationService;
    // request parameter names for the photos, in upload order
    private String[] photoKeys = { "pone", "ptwo", "pthree", "pfour", "pfive", "psix", "pseven", "peight", "pnine" };

    public SendFriendCircleActivity()
    {
        // Replaced in bindView by the list passed in the intent's "photos" extra.
        this.photos = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_sendfirendcircle);
    }

    @Override
    protected void onDestroy() {
        // Cleanup is only needed while a request is still pending; once a fix arrives the listener
        // has already unregistered itself and stopped the service.
        if ((this.locationService != null) && (!this.canLocate)) {
            this.locationService.unregisterListener(this.locationListener);
            this.locationService.stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void bindView() {
        this.sendLayout = ((LinearLayout)findViewById(R.id.send));
        this.contentEdit = ((EditText)findViewById(R.id.textContent));
        this.imageGrid = ((NoScrollGridView)findViewById(R.id.imageContent));
        this.locationLayout = ((LinearLayout)findViewById(R.id.location));
        this.addressView = ((TextView)findViewById(R.id.address));

        this.locationLayout.setOnClickListener(this);
        this.sendLayout.setOnClickListener(this);
        // This list object is handed to the adapter in initData, so later changes must mutate it
        // in place rather than assign a new list.
        this.photos = (ArrayList)getIntent().getSerializableExtra("photos");
    }

    @Override
    public void initData() {
        this.imageAdapter = new ImageAdapter(this.mContext, R.layout.item_add_image, this.photos);
        this.imageGrid.setAdapter(this.imageAdapter);
        this.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // the cell after the last photo opens the photo selector
                if (position == SendFriendCircleActivity.this.photos.size()) {
                    Intent intent = new Intent(SendFriendCircleActivity.this.mContext, PhotoSelecterActivity.class);
                    // Passes the number of free slots, for example pageSize minus 3 when three
                    // photos are already chosen.
                    intent.putExtra("key_max", AppConstants.pageSize - SendFriendCircleActivity.this.photos.size());
                    SendFriendCircleActivity.this.startActivityForResult(intent, 1006);
                } else {
                    LogUtils.logError(getTag(), "放大图片");
                    Intent intent = new Intent(SendFriendCircleActivity.this.mContext, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview gets the whole list and the tapped index; it sends back its own
                    // version of the list, which the 1007 branch below applies.
                    bundle.putSerializable("photoSelect", SendFriendCircleActivity.this.photos);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    SendFriendCircleActivity.this.startActivityForResult(intent, 1007);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // photos added in the selector
        if ((requestCode == 1006) && (resultCode == RESULT_OK)) {
            if (data == null) {
                return;
            }
            ArrayList photolist = (ArrayList)data.getSerializableExtra("photos");
            // New picks are appended after the photos already chosen rather than replacing them.
            if (photolist.size() > 0) {
                this.photos.addAll(photolist);
                this.imageAdapter.notifyDataSetChanged();
            }
        }
        // list as left by the preview
        if ((requestCode == 1007) && (resultCode == RESULT_CANCELED)) {
            if (data == null) {
                return;
            }
            // The preview's list replaces the local one wholesale, so removals made there show up
            // here; clear and addAll keep the same list object the adapter holds.
            this.photos.clear();
            this.photos.addAll((Collection)data.getSerializableExtra("photos"));
            this.imageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send:
            postData();
            break;
        case R.id.location:
            // Taps are ignored while a request is in flight, so only one listener registration is
            // ever active.
            if (this.canLocate) {
                this.canLocate = false;
                getLoaction();
            }
            break;
        }
    }

    private void startInit()
    {
        // Sends the params prepared by postData, so it must run only after the worker thread has
        // finished appending photos. On success it shows a message, reports RESULT_OK and closes
        // the screen; on failure it shows the server's info text and stays open.
        new HttpRequest(new HttpRequest.ResultListener()
        {
            @Override
            public void onSuccess(String info, String result)
            {
                SendFriendCircleActivity.this.displayMessage("发表成功");
                SendFriendCircleActivity.this.setResult(RESULT_OK);
                if (SendFriendCircleActivity.this.progressDialog != null) {
                    SendFriendCircleActivity.this.progressDialog.dismiss();
                }
                SendFriendCircleActivity.this.finish();
            }

            @Override
            public void onFailure(String info, int statusCode)
            {
                SendFriendCircleActivity.this.displayMessage(info);
            }

            @Override
            public void onComplete()
            {
                // After onSuccess has called finish, isFinishing is true and the dialog was
                // already dismissed there, so this only dismisses it in the other cases.
                if (!SendFriendCircleActivity.this.mContext.isFinishing())
                    if (SendFriendCircleActivity.this.progressDialog != null) {
                        SendFriendCircleActivity.this.progressDialog.dismiss();
                    }
            }
        }).postWithTimeout(this.params, ApiActions.ADD_CIRCLE_NEWS, 20, 120);
    }

    public void postData()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        this.params = new LinkedList();
        this.params.add(new BasicNameValuePair("userId", CircleManager.getInstance().getCircle().get_userid()));
        this.params.add(new BasicNameValuePair("typeid", "1"));
        this.params.add(new BasicNameValuePair("content", this.contentEdit.getText().toString()));
        // count is the size of the photo list, including any photo that later fails to encode.
        this.params.add(new BasicNameValuePair("count", this.photos.size() + ""));
        this.params.add(new BasicNameValuePair("qxid", "1"));
        this.params.add(new BasicNameValuePair("clid", ""));
        this.params.add(new BasicNameValuePair("longitude", LoginManager.getInstance().getLongitude() + ""));
        this.params.add(new BasicNameValuePair("latitude", LoginManager.getInstance().getLatitude() + ""));

        // canLocate is false only while a request is pending, and then an empty address is sent
        // instead of the view's text.
        if (this.canLocate)
        {
            this.params.add(new BasicNameValuePair("address", this.addressView.getText().toString()));
        }
        else
        {
            this.params.add(new BasicNameValuePair("address", ""));
        }

        this.params.add(new BasicNameValuePair("remind", ""));

        imm.hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);
        // Kept in a field so the request callbacks can dismiss it.
        this.progressDialog = AppUtils.showProgressDialog(this.mContext, "正在提交...");
        ThreadPoolHolder.getExecutor().execute(new Runnable()
        {
            @Override
            public void run() {
                // encode the photos off the UI thread, then send on the UI thread
                for (int i = 0; i < SendFriendCircleActivity.this.photos.size(); i++) {
                    try {
                        SendFriendCircleActivity.this.params.add(new BasicNameValuePair(SendFriendCircleActivity.this.photoKeys[i],
                            BitmapUtils.toBase64(BitmapUtils.loadScaledBitmap(((PhotoModel)SendFriendCircleActivity.this.photos.get(i)).getOriginalPath()))));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // startInit is posted back to the UI thread only after every photo has been tried,
                // so the request carries every image that encoded.
                SendFriendCircleActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        SendFriendCircleActivity.this.startInit();
                    }
                });
            }
        });
    }

    public void getLoaction()
    {
        // Uses the application-wide service, which is why the listener must be unregistered here
        // rather than the service being discarded.
        this.locationService = ((ChatApplication)getApplication()).locationService;
        this.locationService.registerListener(this.locationListener);
        // The "from" extra picks the option: 0, which is also the value when the extra is absent,
        // uses the default option; 1 uses the service's current option; any other value leaves the
        // option as it is.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            this.locationService.setLocationOption(this.locationService.getDefaultOption());
        } else if (type == 1) {
            this.locationService.setLocationOption(this.locationService.getLocationOption());
        }
        this.locationService.startLocation();
    }

    /**
     * Grid adapter over the activity's photo list plus one trailing add cell.
     */
    class ImageAdapter extends ArrayAdapter<PhotoModel>
    {
        private LayoutInflater inflater;
        ArrayList<PhotoModel> photoList = new ArrayList();

        public ImageAdapter(Context context, int viewResId, ArrayList<PhotoModel> objects) {
            super(context, viewResId, objects);
            this.inflater = LayoutInflater.from(context);
            // Replaces the initial empty list with the activity's own list, so both share one
            // object.
            this.photoList = objects;
        }

        // one extra cell for adding photos
        @Override
        public int getCount()
        {
            return this.photoList.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;

            // A fresh view is inflated for the last cell unless that cell sits at index pageSize,
            // so the add cell never reuses a recycled view that shows a photo; other cells reuse
            // convertView's holder. Example: with 3 photos getCount is 4, positions 0 to 2 load
            // photos and position 3 is newly inflated.
            if ((convertView == null) || ((position != AppConstants.pageSize) && (position == getCount() - 1))) {
                viewHolder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.item_add_image, null);
                viewHolder.image = ((ImageView)convertView.findViewById(R.id.image));
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // the add cell is hidden once the limit is reached
            if (position == AppConstants.pageSize) {
                viewHolder.image.setVisibility(View.GONE);
            }
            else if (position != getCount() - 1) {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage("file://" + this.photoList.get(position).getOriginalPath(), viewHolder.image);
            }
            return convertView;
        }

        /**
         * Stored in the cell's tag so a recycled cell finds its image view without another
         * findViewById.
         */
        class ViewHolder
        {
            ImageView image;

            ViewHolder()
            {
            }
        }
    }

    /**
     * Acts on the first usable fix. A null result or type 167 returns early, which leaves
     * canLocate false and the listener registered for the next callback.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if ((location == null) || (location.getLocType() == 167)) {
                return;
            }
            // Builds a diagnostic dump that is only written to the error log; the screen uses just
            // the location description below.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");
            sb.append(location.getCityCode());
            sb.append("\ncity : ");
            sb.append(location.getCity());
            sb.append("\nDistrict : ");
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");
            sb.append(location.getStreet());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\nDescribe: ");
            sb.append(location.getLocationDescribe());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());
            sb.append("\nPoi: ");
            if ((location.getPoiList() != null) && (!location.getPoiList().isEmpty())) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi)location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == 61)
            {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            }
            else if (location.getLocType() == 161)
            {
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            }
            else if (location.getLocType() == 66)
            {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            }
            else if (location.getLocType() == 167)
            {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            }
            else if (location.getLocType() == 63)
            {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            }
            else if (location.getLocType() == 62)
            {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            LogUtils.logError(getTag(), sb.toString());
            SendFriendCircleActivity.this.canLocate = true;
            // The description shown here is what postData later sends as the address.
            SendFriendCircleActivity.this.addressView.setText(location.getLocationDescribe());
            // one fix is enough
            SendFriendCircleActivity.this.locationService.unregisterListener(SendFriendCircleActivity.this.locationListener);
            SendFriendCircleActivity.this.locationService.stopLocation();
        }
    };
}
