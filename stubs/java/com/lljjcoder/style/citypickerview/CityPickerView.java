// Replacement of lljjcoder CityPicker (not served), written for this app: a bottom dialog with province, city and
// district wheels over the region list in the asset citypicker_region.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    /**
     * One array per province: its name, then its cities; a city is a name, or an array of its name and its districts.
     */
    private static final String REGION_ASSET = "citypicker_region.json";

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private Dialog dialog;

    /**
     * Only keeps the context: the region list is read from the asset on the first showCityPicker,
     * while the library's init already loads its region data.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private static List<ProvinceBean> loadRegions(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open(REGION_ASSET);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        JSONArray data = new JSONArray(bytes.toString("UTF-8"));
        List<ProvinceBean> result = new ArrayList<>();
        for (int p = 0; p < data.length(); p++) {
            JSONArray province = data.getJSONArray(p);
            List<CityBean> cities = new ArrayList<>();
            for (int c = 1; c < province.length(); c++) {
                JSONArray city = province.optJSONArray(c);
                List<DistrictBean> districts = new ArrayList<>();
                for (int d = 1; city != null && d < city.length(); d++) {
                    districts.add(new DistrictBean(city.getString(d)));
                }
                cities.add(new CityBean(city != null ? city.getString(0) : province.getString(c), districts));
            }
            result.add(new ProvinceBean(province.getString(0), cities));
        }
        return result;
    }

    public void showCityPicker() {
        if (provinces == null) {
            try {
                provinces = loadRegions(context);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read " + REGION_ASSET, e);
            }
        }
        final NumberPicker provinceWheel = new NumberPicker(context);
        final NumberPicker cityWheel = new NumberPicker(context);
        final NumberPicker districtWheel = new NumberPicker(context);
        districtWheel.setWrapSelectorWheel(config.isDistrictCyclic());
        districtWheel.setVisibility(config.getWheelType() == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);

        fill(provinceWheel, provinces, config.getDefaultProvinceName());
        fillCities(provinces.get(provinceWheel.getValue()), cityWheel, config.getDefaultCityName(), districtWheel);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinces.get(newVal), cityWheel, null, districtWheel);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, provinces.get(provinceWheel.getValue()).getCityList().get(newVal).getCityList(), null);
            }
        });

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker wheel : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消", Gravity.START);
        TextView confirm = button("确定", Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);

        // A plain Dialog at the bottom of the screen holds platform NumberPicker wheels instead of
        // the library's own WheelView widgets, so their look and scrolling follow NumberPicker.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProvinceBean province = provinces.get(provinceWheel.getValue());
                CityBean city = province.getCityList().get(cityWheel.getValue());
                List<DistrictBean> districts = city.getCityList();
                DistrictBean district = districtWheel.getVisibility() == View.VISIBLE && !districts.isEmpty()
                        ? districts.get(districtWheel.getValue()) : null;
                if (listener != null) {
                    listener.onSelected(province, city, district);
                }
            }
        });
        dialog.show();
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(gravity);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /** Every province has cities: the city wheel turns to cityName (or the first), the districts follow. */
    private static void fillCities(ProvinceBean province, NumberPicker cityWheel, String cityName, NumberPicker districtWheel) {
        fill(cityWheel, province.getCityList(), cityName);
        fill(districtWheel, province.getCityList().get(cityWheel.getValue()).getCityList(), null);
    }

    /** Puts the names on the wheel and turns it to the named item (or the first); an empty list leaves it blank. */
    private static void fill(NumberPicker wheel, List<? extends DistrictBean> items, String selectedName) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            if (names[i].equals(selectedName)) {
                selected = i;
            }
        }
        wheel.setDisplayedValues(names);
        wheel.setValue(selected);
    }
}
