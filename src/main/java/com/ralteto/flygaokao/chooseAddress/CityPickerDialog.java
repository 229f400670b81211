/*
 * Builds a bottom-anchored, screen-wide dialog of three cascading wheels over a list of provinces.
 * The constructor fills the province wheel and picks its default row, then calls updateCities.
 * updateCities fills the city wheel from the selected province and calls updateCounties, which
 * fills the county wheel from the selected city. The selected* helpers map each wheel's current
 * index back to model objects, and the confirm button passes their result to the listener.
 * hideCounty and SetType only hide wheels, and the selectors treat a hidden wheel as no choice.
 */
package com.ralteto.flygaokao.chooseAddress;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.chooseAddress.wheel.OnWheelChangedListener;
import com.ralteto.flygaokao.chooseAddress.wheel.WheelAdapter;
import com.ralteto.flygaokao.chooseAddress.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with province, city and county wheels; a city change refills the counties and a
 * province change refills both. Confirm reports the three choices (null for an empty or hidden
 * column) and closes.
 */
public class CityPickerDialog extends Dialog {

    /**
     * Any of the three arguments may be null: an empty column, an index past the list, or a hidden
     * wheel each give null.
     */
    public interface onCityPickedListener {
        void onPicked(Province selectProvince, City selectCity, County selectCounty);
    }

    /**
     * A copy made with addAll, so adding to or removing from the caller's list afterwards does not
     * change the wheel rows.
     */
    private final List<Province> provinces = new ArrayList<Province>();
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView countyWheel;
    private final TextView titleView;

    /**
     * @param defaultIndex province shown first when defProvince is null or not in the list
     * @param defProvince  matched by areaId, like defCity and defCounty
     */
    public CityPickerDialog(Activity context, List<Province> pList, int defaultIndex,
                            Province defProvince, City defCity, County defCounty,
                            final onCityPickedListener listener) {
        super(context);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimBottom);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_city_picker, null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width is the screen width in pixels, so the dialog spans the full bottom edge
        // instead of the default dialog width.
        setContentView(rootView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinces.addAll(pList);
        titleView = (TextView) findViewById(R.id.hint_title);
        provinceWheel = (WheelView) findViewById(R.id.wheel_province);
        cityWheel = (WheelView) findViewById(R.id.wheel_city);
        countyWheel = (WheelView) findViewById(R.id.wheel_county);

        List<String> names = new ArrayList<String>();
        // Clamps the fallback into range. For example, defaultIndex 5 with 3 provinces gives
        // min(5, 2) = 2, and -1 gives 0. An empty list gives max(0, -1) = 0.
        int current = Math.max(0, Math.min(defaultIndex, provinces.size() - 1));
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.get(i).getAreaName());
            // A match on areaId overrides defaultIndex. If ids repeat, the last match wins,
            // because the loop does not stop.
            if (defProvince != null && provinces.get(i).getAreaId().equals(defProvince.getAreaId())) {
                current = i;
            }
        }
        provinceWheel.setAdapter(new NameAdapter(names));
        // The province must be current before updateCities runs, because updateCities reads it
        // through selectedProvince.
        provinceWheel.setCurrentItem(current);
        updateCities(defCity, defCounty);

        // Listeners are attached only after the defaults are applied. Any change event from the
        // setCurrentItem calls above therefore reaches no listener and cannot reset the default
        // city and county to the first row.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A scroll by the user drops the defaults: the city and county wheels go back to
                // their first rows.
                updateCities(null, null);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCounties(null);
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicked(selectedProvince(), selectedCity(), selectedCounty());
                }
                // The dialog closes whether or not a listener was given.
                dismiss();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Province and city only. */
    public void hideCounty() {
        // The county wheel keeps its data while hidden; selectedCounty checks visibility and
        // returns null.
        countyWheel.setVisibility(View.GONE);
    }

    /** One-column list: only the first wheel is shown and picked. */
    public void SetType() {
        // With both lower wheels gone, confirm reports only the province. The Province list can
        // then be any flat list of choices.
        cityWheel.setVisibility(View.GONE);
        countyWheel.setVisibility(View.GONE);
        titleView.setText("请选择");
    }

    /**
     * Rebuilds the city wheel from the selected province. The row matching defCity by areaId is
     * selected, or row 0 when there is no match. A null province gives an empty wheel. It then
     * cascades to the counties with defCounty.
     */
    private void updateCities(City defCity, County defCounty) {
        List<String> names = new ArrayList<String>();
        int current = 0;
        Province province = selectedProvince();
        if (province != null) {
            List<City> cities = province.getCities();
            for (int i = 0; i < cities.size(); i++) {
                names.add(cities.get(i).getAreaName());
                if (defCity != null && cities.get(i).getAreaId().equals(defCity.getAreaId())) {
                    current = i;
                }
            }
        }
        cityWheel.setAdapter(new NameAdapter(names));
        cityWheel.setCurrentItem(current);
        updateCounties(defCounty);
    }

    private void updateCounties(County defCounty) {
        List<String> names = new ArrayList<String>();
        int current = 0;
        City city = selectedCity();
        if (city != null) {
            List<County> counties = city.getCounties();
            for (int i = 0; i < counties.size(); i++) {
                names.add(counties.get(i).getAreaName());
                if (defCounty != null && counties.get(i).getAreaId().equals(defCounty.getAreaId())) {
                    current = i;
                }
            }
        }
        countyWheel.setAdapter(new NameAdapter(names));
        countyWheel.setCurrentItem(current);
    }

    private Province selectedProvince() {
        int index = provinceWheel.getCurrentItem();
        // Guards the case of an empty province list, where the current item is 0 but there is no
        // row 0.
        return index < provinces.size() ? provinces.get(index) : null;
    }

    private City selectedCity() {
        Province province = selectedProvince();
        // The hidden check makes a single-column picker report null even though the city wheel
        // still holds data.
        if (province == null || cityWheel.getVisibility() != View.VISIBLE) {
            return null;
        }
        int index = cityWheel.getCurrentItem();
        return index < province.getCities().size() ? province.getCities().get(index) : null;
    }

    private County selectedCounty() {
        City city = selectedCity();
        if (city == null || countyWheel.getVisibility() != View.VISIBLE) {
            return null;
        }
        int index = countyWheel.getCurrentItem();
        return index < city.getCounties().size() ? city.getCounties().get(index) : null;
    }

    private static class NameAdapter implements WheelAdapter {
        private final List<String> names;

        NameAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }

        @Override
        public String getItem(int index) {
            return names.get(index);
        }

        @Override
        public int getMaximumLength() {
            // Returns the longest name's length, counting null as 0. An empty list gives 0.
            int max = 0;
            for (String name : names) {
                max = Math.max(max, name == null ? 0 : name.length());
            }
            return max;
        }
    }
}
