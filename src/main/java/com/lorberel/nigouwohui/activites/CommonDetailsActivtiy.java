/*
 * Shows one review passed in the "model" extra: the reviewer's photo, a masked name, the time, the
 * text, a row of score icons and the provided images. bindView reads the extra, finds the views
 * and sizes every image cell from AppConstants.currentPage. initData then fills the views from the
 * model.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelCommonList;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.constants.AppConstants;

public class CommonDetailsActivtiy extends MyActivity
{
    private ModelCommonList model;
    private ImageView headImage;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    /**
     * Score icons in display order; the first getScore() of them are set to selected.
     */
    private int[] scoreIds = new int[]{R.id.score0, R.id.score1, R.id.score2, R.id.score3, R.id.score4};
    private ImageView[] scoreViews = new ImageView[scoreIds.length];
    private int[] imageIds = new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6};
    private ImageView imageViews[] = new ImageView[imageIds.length];

    @Override
    public void bindView()
    {
        model = (ModelCommonList) getIntent().getSerializableExtra("model");
        headImage = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.content);

        for (int i = 0; i < scoreViews.length; i++)
        {
            scoreViews[i] = (ImageView) findViewById(scoreIds[i]);
        }

        for (int i = 0; i < imageIds.length; i++)
        {
            imageViews[i] = (ImageView) findViewById(imageIds[i]);
            ViewGroup.LayoutParams layoutParams = imageViews[i].getLayoutParams();
            // Uses integer arithmetic. A value of 300 gives 300 / 3 * 4 = 400, and 301 also gives
            // 400 because the division truncates first.
            layoutParams.height = AppConstants.currentPage / 3 * 4;
            imageViews[i].setLayoutParams(layoutParams);

        }
    }

    @Override
    public void click(View v)
    {

    }

    @Override
    public void initData()
    {
        AppUtils.displayImage(model.getHeadImage(), headImage, 200);
        String name = model.getName();
        // Keeps only the first and last characters, so "abcd" shows as "a***d", while a
        // one-character name such as "a" becomes "a***".
        if (name.length() >= 2)
        {
            nameView.setText(name.substring(0, 1) + "***" + name.substring(name.length() - 1, name.length()));
        }
        else
        {
            nameView.setText(name + "***");
        }

        timeView.setText(model.getCommontime());
        contentView.setText(model.getCommoncontent());

        for (int i = 0; i < model.getScore(); i++)
        {
            scoreViews[i].setSelected(true);
        }

        // Images are shown only when the first entry is non-empty. Each filled cell is made
        // visible, and unused cells keep the visibility set in the layout.
        if (model.getImagelist() != null && model.getImagelist().size() > 0 && !TextUtils.isEmpty((CharSequence) model.getImagelist().get(0)))
        {
            for (int i = 0; i < model.getImagelist().size(); i++)
            {
                imageViews[i].setVisibility(View.VISIBLE);
                AppUtils.displayImage((String) model.getImagelist().get(i), imageViews[i], 8);


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_common_details);
    }
}
