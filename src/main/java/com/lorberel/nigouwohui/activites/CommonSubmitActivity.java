/*
 * Lets the user review one purchased product with a 1-5 star score, a text of 10 to 150 characters
 * and optional photos. The intent supplies the image url, orderId, productId and sku. A counter
 * shows how many characters remain as the user types. Tapping the trailing grid cell opens the
 * photo picker, and tapping a photo opens the preview; either screen's result replaces the photos
 * list that the adapter shares. Submit checks the length, and then submitComment base64-encodes
 * the photos, sends every field and closes the screen on success.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.applib.photo.PhotoPreviewActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.BitmapUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.applib.moment.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;

public class CommonSubmitActivity extends MyActivity {
    /**
     * Upper bound checked on submit; it is also the counter's starting value and appears in the
     * hint.
     */
    private final int maxLength = 150;
    /**
     * Lower bound, checked only on submit.
     */
    private final int minLength = 10;

    /**
     * The index in this array becomes the view's tag; the score is the tag plus one, so score0
     * gives 1 and score4 gives 5.
     */
    private int[] scoreIds = {R.id.score0, R.id.score1, R.id.score2, R.id.score3, R.id.score4};
    /**
     * Filled in bindView in the same order as scoreIds, so index i is the (i+1)-th star.
     */
    private ImageView[] scoreViews;

    private ImageView imageView;
    private EditText contentEdit;
    private TextView sizeText;
    private NoScrollGridView imageGrid;
    private Button submitButton;

    private ProgressDialog progressDialog;

    /**
     * Starts at 5 with all stars selected. After any tap it holds the number of stars selected,
     * 1 to 5.
     */
    private int score = 5;
    /**
     * Shows the entries of photos, plus one extra cell for adding more.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Shared by reference with photoAdapter; onActivityResult changes it in place and the submit
     * button passes it to submitComment.
     */
    private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();

    private String url;
    /**
     * orderId and productId default to 0 when the extras are absent.
     */
    private int orderId;
    private int productId;
    private String sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_common_submit);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void bindView() {
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getIntExtra("orderId", 0);
        productId = getIntent().getIntExtra("productId", 0);
        sku = getIntent().getStringExtra("sku");

        imageView = (ImageView) findViewById(R.id.image);
        contentEdit = (EditText) findViewById(R.id.content);
        sizeText = (TextView) findViewById(R.id.size);
        submitButton = (Button) findViewById(R.id.submit);

        imageGrid = (NoScrollGridView) findViewById(R.id.imageContent);

        scoreViews = new ImageView[scoreIds.length];
        for (int i = 0; i < scoreIds.length; i++) {
            scoreViews[i] = (ImageView) findViewById(scoreIds[i]);
            scoreViews[i].setOnClickListener(scoreListener);
            // Every star starts selected, matching the initial score of 5.
            scoreViews[i].setSelected(true);
            // The tag stores the star's index, which scoreListener turns into the score.
            scoreViews[i].setTag(i);
        }

        photoAdapter = new PhotoAdapter(mContext, R.layout.item_add_image, photos);
        imageGrid.setAdapter(photoAdapter);
    }


    @Override
    public void initData() {
        AppUtils.displayImage(url, imageView);
        // The text is empty at this point, so the number of remaining characters is the full 150.
        sizeText.setText(maxLength + "");

        contentEdit.setHint("长度在" + minLength + "-" + maxLength + "个字之内\n写下购买体会或使用过程中带来的帮助等，可以为其他小伙伴提供参考~");

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters, which can go negative because the field itself does not
                // cap input; for example, 160 characters show -10 in red.
                int size = maxLength - s.length();
                sizeText.setText(size + "");
                if (size < 0) {
                    sizeText.setTextColor(getResources().getColor(R.color.activity_red));
                } else {
                    sizeText.setTextColor(getResources().getColor(R.color.chat_btn_gray_pressed_status));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int commentLength = contentEdit.getText().toString().length();
                // Counts characters in the String (UTF-16 units): 9 is rejected with a toast, and
                // 10 through 150 are accepted.
                if (commentLength >= minLength && commentLength <= maxLength) {
                    submitComment(orderId, productId, contentEdit.getText().toString(), sku, null, photos);
                } else {
                    AppUtils.showToast(mContext, "评论长度在" + minLength + "-" + maxLength + "个字之间");
                }
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount adds one cell, so the position equal to photos.size() is the add cell.
                // For example, with 3 photos, cells 0-2 show photos and cell 3 adds.
                if (position == photos.size()) {
                    Intent intent = new Intent(mContext, PhotoSelecterActivity.class);
                    // The picker receives the number of further photos allowed: retryLimit minus
                    // the photos already chosen.
                    intent.putExtra("key_max", AppConstants.retryLimit - photos.size());
                    startActivityForResult(intent, 1006);
                } else {
                    LogUtils.logError(getTag(), "放大图片");
                    Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview gets the whole list plus the tapped index, and its result comes
                    // back through onActivityResult like the picker's does.
                    bundle.putSerializable("photoSelect", photos);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1007);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the finished screen returned an Intent, so a result without data leaves
        // the photos untouched.
        if (data != null) {
            ArrayList<PhotoModel> temp = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");

            if (temp.size() >= 0) {
                // The returned list replaces the current photos entirely rather than being added
                // to them.
                if (photos.size() > 0) {
                    photos.clear();
                }
                photos.addAll(temp);

                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Selects every star from the first up to the tapped one, then stores how many are selected as
     * the score.
     */
    private View.OnClickListener scoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.score0:
                    scoreViews[0].setSelected(true);
                    scoreViews[1].setSelected(false);
                    scoreViews[2].setSelected(false);
                    scoreViews[3].setSelected(false);
                    scoreViews[4].setSelected(false);
                    break;
                case R.id.score1:
                    scoreViews[0].setSelected(true);
                    scoreViews[1].setSelected(true);
                    scoreViews[2].setSelected(false);
                    scoreViews[3].setSelected(false);
                    scoreViews[4].setSelected(false);
                    break;
                case R.id.score2:
                    scoreViews[0].setSelected(true);
                    scoreViews[1].setSelected(true);
                    scoreViews[2].setSelected(true);
                    scoreViews[3].setSelected(false);
                    scoreViews[4].setSelected(false);
                    break;
                case R.id.score3:
                    scoreViews[0].setSelected(true);
                    scoreViews[1].setSelected(true);
                    scoreViews[2].setSelected(true);
                    scoreViews[3].setSelected(true);
                    scoreViews[4].setSelected(false);
                    break;
                case R.id.score4:
                    scoreViews[0].setSelected(true);
                    scoreViews[1].setSelected(true);
                    scoreViews[2].setSelected(true);
                    scoreViews[3].setSelected(true);
                    scoreViews[4].setSelected(true);
                    break;
                default:
                    break;
            }
            // The tag holds the star's index, so tapping the third star (tag 2) gives score 3.
            score = (Integer) view.getTag() + 1;
        }
    };

    /**
     * Grid adapter that shows one cell per photo followed by a trailing add cell.
     */
    class PhotoAdapter extends ArrayAdapter<PhotoModel> {
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        private LayoutInflater inflater;

        public PhotoAdapter(Context context, int textViewResourceId,
                            ArrayList<PhotoModel> objects) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
            // Keeps the activity's own list, so changes made in onActivityResult show after
            // notifyDataSetChanged.
            this.photos = objects;
        }

        @Override
        public int getCount() {
            // One more than the photo count, for the add cell.
            return photos.size() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The last cell is inflated fresh unless its position equals retryLimit, so the add
            // cell never reuses a view that was showing a photo.
            if (convertView == null || (position != AppConstants.retryLimit
                    && position == getCount() - 1)) {

                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_add_image, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // When the photo count reaches retryLimit, the trailing add cell falls at this
            // position and is hidden.
            if (position == AppConstants.retryLimit) {
                holder.image.setVisibility(View.GONE);
            } else if (position != getCount() - 1) {
                // the last cell is the add button and keeps its layout image
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage("file://" + photos.get(position).getOriginalPath(), holder.image);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }


    /**
     * 上传评价
     *
     * @param orderId
     * @param productId
     * @param contentVal 评论内容
     * @param sku
     * @param extra
     * @param images     图片
     */
    private void submitComment(int orderId, int productId, String contentVal, String sku, String extra, ArrayList<PhotoModel> images) {
        ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
        // Needs a logged-in user, because the user id is read from LoginManager.
        params.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser().getUserId()));
        params.add(new ZYKeyValue("OrderId", orderId));
        params.add(new ZYKeyValue("Pid", productId));
        params.add(new ZYKeyValue("Contentval", contentVal));
        params.add(new ZYKeyValue("SKU", sku));
        // The score from the stars is sent under the key "Sorce".
        params.add(new ZYKeyValue("Sorce", score));

        // Each photo is loaded, scaled and base64-encoded here, on the thread that handled the
        // submit click, before the request is sent.
        int size = images.size();
        if (size > 0) {
            String imageArray = "";
            for (int i = 0; i < size; i++) {
                PhotoModel photoModel = images.get(i);
                try {
                    String base64Str = BitmapUtils.toBase64(BitmapUtils.loadScaledBitmap(photoModel.getOriginalPath()));
                    // Builds a JSON-style array of quoted strings; for example, two photos give
                    // ["a","b"]. A photo that throws IOException is logged and skipped.
                    if (imageArray.length() > 0) {
                        imageArray += ",";
                    }
                    imageArray += "\"" + base64Str + "\"";
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logError(getTag(), "图片转成Base64出现异常：" + e.getMessage());
                }
            }
            // If every photo failed, or none was chosen, the imagesData key is left out.
            if (imageArray.length() > 0) {
                params.add(new ZYKeyValue("imagesData", "[" + imageArray + "]"));
            }
        }

        for (ZYKeyValue zkv : params) {
            LogUtils.logError(getTag(), "params:" + zkv.getKey() + "   " + zkv.getValue() + "\n");
        }
        // The dialog is kept in a field so that onFinished can dismiss it.
        progressDialog = AppUtils.showProgressDialog(mContext, "正在上传中...");

        new RpcRequestSender(new RpcRequestSender.RequestCallback() {

            @Override
            public void onFinished(long requestId) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(long requestId, String response) {
                AppUtils.showToast(mContext, "提交评论完成");
                // On success the form closes; on failure it stays open and shows the server's
                // message.
                finish();
            }

            @Override
            public void onFailure(long requestId, String message, int errorCode) {
                AppUtils.showToast(mContext, message);
            }
        }).sendRequest(params, ApiActions.USER_COMMENT_V2, 60, 120);
    }
}
