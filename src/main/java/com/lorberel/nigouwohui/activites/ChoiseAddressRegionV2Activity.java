/*
 * Offers the same level-by-level address choice, but from a region tree stored in the text file
 * "addressJson.text" and read once in initData. The whole tree is parsed up front, with each entry
 * carrying its children in a child list. One list and one adapter are reused for every level.
 * Tapping an entry with children swaps the list contents for those children in place, and tapping
 * a leaf returns its id and the collected path to the caller.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Context;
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
import com.lorberel.nigouwohui.bean.ModelAddressInfo;
import com.lorberel.nigouwohui.bean.RPCModelAddressInfo;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

public class ChoiseAddressRegionV2Activity extends MyActivity
{
    /**
     * Collects the names tapped so far, each followed by a space, so three levels give "A B C "
     * with a trailing space. This text is what is returned as "name".
     */
    private String pathText = "";
    /**
     * The same list object backs addressAdapter, so changing its contents and then notifying the
     * adapter redraws the rows.
     */
    private List<ModelAddressInfo> addressList;
    private String addressJson;
    private ListView listView;
    private ProgressBar progressBar;
    private AddressAdapter addressAdapter;
    private int selectedId;

    @Override
    public void bindView()
    {
        listView = (ListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.progress);

    }

    @Override
    public void click(View v)
    {

    }

    @Override
    public void initData()
    {
        try
        {
            // If reading fails, the stack trace is printed and addressJson stays null, so neither
            // the list nor the click handler is set up.
            addressJson = AppUtils.readTextFile(this, "addressJson.text");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (addressJson != null && !addressJson.equals(""))
        {
            RPCModelAddressInfo rpcModelAddressInfo = JsonUtils.parseJson(addressJson, RPCModelAddressInfo.class);
            addressList = rpcModelAddressInfo.getResult().getResult();
            addressAdapter = new AddressAdapter(mContext, R.layout.list_item_address, addressList);
            listView.setAdapter(addressAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    ModelAddressInfo modelAddressInfo = addressList.get(position);
                    // The name is appended before the branch, so both leaf and non-leaf taps
                    // extend the path.
                    pathText = pathText + modelAddressInfo.getName() + " ";
                    if (modelAddressInfo.getChildlist().size() > 0)
                    {
                        selectedId = addressList.get(position).getId();
                        // Taken before the clear below, so the child list object is still held
                        // here after its parent entry is removed from addressList.
                        List<ModelAddressInfo> addressInfos = addressList.get(position).getChildlist();

                        if (addressList.size() > 0)
                        {
                            addressList.clear();
                            addressAdapter.notifyDataSetChanged();
                        }
                        addressList.addAll(addressInfos);

                        addressAdapter.notifyDataSetChanged();
                        // Jumps back to the first row so a new level is not shown at the old
                        // scroll position.
                        listView.setSelection(0);

                    }
                    else
                    {
                        // The leaf's id is returned as a string, e.g. 12 becomes "12".
                        setResult(RESULT_OK, new Intent().putExtra("value", modelAddressInfo.getId() + "").putExtra("name", pathText));
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_choise_address_region);
    }

    class AddressAdapter extends ArrayAdapter<ModelAddressInfo>
    {

        private int layoutResId;
        private LayoutInflater inflater;

        public AddressAdapter(Context context, int layoutResId, List<ModelAddressInfo> objects)
        {
            super(context, layoutResId, objects);
            inflater = LayoutInflater.from(context);
            this.layoutResId = layoutResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = inflater.inflate(layoutResId, null);

            ModelAddressInfo model = getItem(position);

            TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
            nameTextView.setText(model.getName());

            return convertView;
        }
    }

}
