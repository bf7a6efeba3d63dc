/*
 * Connects one weather screen layout to three bound values: a view model that handles pull to
 * refresh, the current conditions, and a forecast whose first six list entries fill six columns.
 * Each setter stores its value, sets one dirty bit and asks for a rebind. The data binding runtime
 * then calls executeBindings, which clears the bits and rewrites only the groups of views whose
 * value changed. The constructor resolves every view from the inflated hierarchy by slot index and
 * marks everything dirty, so the first pass fills the whole screen. The dirty flag word is the
 * state shared between setters and the binding pass, guarded by this object's lock.
 */
package melsara.android.godueol.com.melsara.weather;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.Date;
import java.util.List;

import melsara.android.godueol.com.melsara.BindingAdapters;
import melsara.android.godueol.com.melsara.R;
import melsara.android.godueol.com.melsara.forecast.current.CurrentWeather;
import melsara.android.godueol.com.melsara.forecast.model.Forecast;
import melsara.android.godueol.com.melsara.viewmodel.WeatherViewModel;

public class WeatherBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slot in the bindings array;
     * slots 0 to 36 are located through binding tags instead, giving 57 slots in all.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.temp_sign, 37);
        sViewsWithIds.put(R.id.temp_mid_dummy, 38);
        sViewsWithIds.put(R.id.temp_min_txt, 39);
        sViewsWithIds.put(R.id.temp_max_txt, 40);
        sViewsWithIds.put(R.id.weather_layout, 41);
        sViewsWithIds.put(R.id.textView, 42);
        sViewsWithIds.put(R.id.textView1, 43);
        sViewsWithIds.put(R.id.textView2, 44);
        sViewsWithIds.put(R.id.textView3, 45);
        sViewsWithIds.put(R.id.textView4, 46);
        sViewsWithIds.put(R.id.guideline_Top_horizontal, 47);
        sViewsWithIds.put(R.id.guideline_middle_horizontal, 48);
        sViewsWithIds.put(R.id.guideline_vertical1, 49);
        sViewsWithIds.put(R.id.guideline_vertical2, 50);
        sViewsWithIds.put(R.id.guideline_vertical3, 51);
        sViewsWithIds.put(R.id.guideline_vertical4, 52);
        sViewsWithIds.put(R.id.guideline_vertical5, 53);
        sViewsWithIds.put(R.id.view, 54);
        sViewsWithIds.put(R.id.view4, 55);
        sViewsWithIds.put(R.id.chart, 56);
    }
    // views
    public final LineChart chart;
    public final TextView cityText;
    public final TextView windText;
    public final TextView cloudText1;
    public final TextView cloudText6;
    public final TextView cloudText2;
    public final TextView cloudText3;
    public final TextView cloudText4;
    public final TextView cloudText5;
    public final TextView dateText;
    public final Guideline middleHorizontalGuideline;
    public final Guideline topHorizontalGuideline;
    public final Guideline vertical1Guideline;
    public final Guideline vertical2Guideline;
    public final Guideline vertical3Guideline;
    public final Guideline vertical4Guideline;
    public final Guideline vertical5Guideline;
    public final ImageView icon1View;
    public final ImageView icon6View;
    public final ImageView icon2View;
    public final ImageView icon3View;
    public final ImageView icon4View;
    public final ImageView icon5View;
    public final ImageView iconView;
    /**
     * The three bound values are read only inside executeBindings, after a setter has marked their
     * dirty bit.
     */
    private WeatherViewModel mWeather;
    private CurrentWeather mCurrentWeather;
    private Forecast mForecast;
    /**
     * Private because only executeBindings touches it, toggling its visibility from the forecast.
     */
    private final ConstraintLayout contentLayout;
    public final TextView rainText;
    public final TextView sunriseText;
    public final TextView sunsetText;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView tempText;
    public final TextView tempMaxText;
    public final TextView tempMaxLabel;
    public final View tempMidDummy;
    public final TextView tempMinText;
    public final TextView tempMinLabel;
    public final TextView tempSignText;
    public final TextView labelText;
    public final TextView labelText1;
    public final TextView labelText2;
    public final TextView labelText3;
    public final TextView labelText4;
    public final TextView date1Text;
    public final TextView date2Text;
    public final TextView date3Text;
    public final TextView date4Text;
    public final TextView date5Text;
    public final TextView date6Text;
    public final View divider;
    public final View divider2;
    public final LinearLayout forecastLayout;
    public final TextView currentCloudText;
    public final TextView wind1Text;
    public final TextView wind2Text;
    public final TextView wind3Text;
    public final TextView wind4Text;
    public final TextView wind5Text;
    public final TextView wind6Text;
    // listeners
    private RefreshListener mRefreshListener;

    public WeatherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot numbers here must agree with sViewsWithIds and the layout tags; changing the layout
        // without changing these indices puts the wrong view in a field or fails a cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds);
        this.chart = (LineChart) bindings[56];
        this.cityText = (TextView) bindings[2];
        // Tagged views have their tag cleared because it only served to locate them during
        // mapBindings.
        this.cityText.setTag(null);
        this.windText = (TextView) bindings[9];
        this.windText.setTag(null);
        this.cloudText1 = (TextView) bindings[15];
        this.cloudText1.setTag(null);
        this.cloudText6 = (TextView) bindings[19];
        this.cloudText6.setTag(null);
        this.cloudText2 = (TextView) bindings[23];
        this.cloudText2.setTag(null);
        this.cloudText3 = (TextView) bindings[27];
        this.cloudText3.setTag(null);
        this.cloudText4 = (TextView) bindings[31];
        this.cloudText4.setTag(null);
        this.cloudText5 = (TextView) bindings[35];
        this.cloudText5.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.middleHorizontalGuideline = (Guideline) bindings[48];
        this.topHorizontalGuideline = (Guideline) bindings[47];
        this.vertical1Guideline = (Guideline) bindings[49];
        this.vertical2Guideline = (Guideline) bindings[50];
        this.vertical3Guideline = (Guideline) bindings[51];
        this.vertical4Guideline = (Guideline) bindings[52];
        this.vertical5Guideline = (Guideline) bindings[53];
        this.icon1View = (ImageView) bindings[14];
        this.icon1View.setTag(null);
        this.icon6View = (ImageView) bindings[18];
        this.icon6View.setTag(null);
        this.icon2View = (ImageView) bindings[22];
        this.icon2View.setTag(null);
        this.icon3View = (ImageView) bindings[26];
        this.icon3View.setTag(null);
        this.icon4View = (ImageView) bindings[30];
        this.icon4View.setTag(null);
        this.icon5View = (ImageView) bindings[34];
        this.icon5View.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.rainText = (TextView) bindings[10];
        this.rainText.setTag(null);
        this.sunriseText = (TextView) bindings[11];
        this.sunriseText.setTag(null);
        this.sunsetText = (TextView) bindings[12];
        this.sunsetText.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.tempText = (TextView) bindings[5];
        this.tempText.setTag(null);
        this.tempMaxText = (TextView) bindings[7];
        this.tempMaxText.setTag(null);
        this.tempMaxLabel = (TextView) bindings[40];
        this.tempMidDummy = (View) bindings[38];
        this.tempMinText = (TextView) bindings[6];
        this.tempMinText.setTag(null);
        this.tempMinLabel = (TextView) bindings[39];
        this.tempSignText = (TextView) bindings[37];
        this.labelText = (TextView) bindings[42];
        this.labelText1 = (TextView) bindings[43];
        this.labelText2 = (TextView) bindings[44];
        this.labelText3 = (TextView) bindings[45];
        this.labelText4 = (TextView) bindings[46];
        this.date1Text = (TextView) bindings[13];
        this.date1Text.setTag(null);
        this.date2Text = (TextView) bindings[17];
        this.date2Text.setTag(null);
        this.date3Text = (TextView) bindings[21];
        this.date3Text.setTag(null);
        this.date4Text = (TextView) bindings[25];
        this.date4Text.setTag(null);
        this.date5Text = (TextView) bindings[29];
        this.date5Text.setTag(null);
        this.date6Text = (TextView) bindings[33];
        this.date6Text.setTag(null);
        this.divider = (View) bindings[54];
        this.divider2 = (View) bindings[55];
        this.forecastLayout = (LinearLayout) bindings[41];
        this.currentCloudText = (TextView) bindings[8];
        this.currentCloudText.setTag(null);
        this.wind1Text = (TextView) bindings[16];
        this.wind1Text.setTag(null);
        this.wind2Text = (TextView) bindings[20];
        this.wind2Text.setTag(null);
        this.wind3Text = (TextView) bindings[24];
        this.wind3Text.setTag(null);
        this.wind4Text = (TextView) bindings[28];
        this.wind4Text.setTag(null);
        this.wind5Text = (TextView) bindings[32];
        this.wind5Text.setTag(null);
        this.wind6Text = (TextView) bindings[36];
        this.wind6Text.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view.
        invalidateAll();
    }
    // dirty bits: 0x1 weather, 0x2 current weather, 0x4 forecast, 0x8 everything
    private long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final WeatherViewModel _weather = mWeather;
        final CurrentWeather _CurrentWeather = mCurrentWeather;
        final Forecast _forecast = mForecast;
        RefreshListener weatherRefreshListener = null;

        // 0x9 matches a new view model or a full rebind; example: setWeather leaves 0x1, and 0x1 &
        // 0x9 = 1, so the listener is rebound.
        if ((dirtyFlags & 0x9L) != 0 && _weather != null) {
            if (mRefreshListener == null) {
                mRefreshListener = new RefreshListener();
            }
            // bind hands back the same listener object, so the layout keeps one instance across
            // rebinds.
            weatherRefreshListener = mRefreshListener.bind(_weather);
        }

        String tempMaxTxt = null;
        String cityTxt = null;
        Date current_time = null;
        Date sunrise = null;
        Date sunset = null;
        String windTxt = null;
        String cloudTxt = null;
        String iconUrl = null;
        String rainTxt = null;
        String tempMinTxt = null;
        String tempTxt = null;
        // 0xa matches current weather or a full rebind; when the current weather is null the
        // locals stay null and those views are set to null below.
        if ((dirtyFlags & 0xaL) != 0 && _CurrentWeather != null) {
            sunset = _CurrentWeather.getSunset();
            windTxt = _CurrentWeather.getWind();
            tempMaxTxt = _CurrentWeather.getTemp_max();
            sunrise = _CurrentWeather.getSunrise();
            cityTxt = _CurrentWeather.getCity();
            current_time = _CurrentWeather.getDate();
            cloudTxt = _CurrentWeather.getCloud();
            iconUrl = _CurrentWeather.getIcon();
            rainTxt = _CurrentWeather.getRain();
            tempMinTxt = _CurrentWeather.getTemp_min();
            tempTxt = _CurrentWeather.getTemp();
        }

        // 0xc matches forecast or a full rebind; after only setCurrentWeather, 0x2 & 0xc = 0, so
        // the six forecast columns keep their content.
        long forecastDirty = dirtyFlags & 0xcL;
        // values of forecast.list[0] .. forecast.list[5]
        String cloudTxt0 = null;
        String cloudTxt1 = null;
        String cloudTxt2 = null;
        String cloudTxt3 = null;
        String cloudTxt4 = null;
        String cloudTxt5 = null;
        String iconUrl0 = null;
        String iconUrl1 = null;
        String iconUrl2 = null;
        String iconUrl3 = null;
        String iconUrl4 = null;
        String iconUrl5 = null;
        Date time0 = null;
        Date time1 = null;
        Date time2 = null;
        Date time3 = null;
        Date time4 = null;
        Date time5 = null;
        String windTxt0 = null;
        String windTxt1 = null;
        String windTxt2 = null;
        String windTxt3 = null;
        String windTxt4 = null;
        String windTxt5 = null;
        int forecastVisibility = 0;
        if (forecastDirty != 0) {
            List<Forecast> _forecastGetList = null;
            if (_forecast != null) {
                // A null forecast leaves the list null, so all six entries stay null and every
                // column is cleared.
                _forecastGetList = _forecast.getList();
            }
            boolean forecastNotNull = _forecast != null;
            if (forecastDirty != 0) {
                dirtyFlags |= forecastNotNull ? 0x20L : 0x10L;
            }
            Forecast _infos_0 = null;
            Forecast _infos_1 = null;
            Forecast _infos_2 = null;
            Forecast _infos_3 = null;
            Forecast _infos_4 = null;
            Forecast _infos_5 = null;
            // getFromList yields null for an index past the end, so a list of three entries leaves
            // entries 3 to 5 null and their views receive null values.
            if (_forecastGetList != null) {
                _infos_4 = getFromList(_forecastGetList, 4);
                _infos_5 = getFromList(_forecastGetList, 5);
                _infos_0 = getFromList(_forecastGetList, 0);
                _infos_1 = getFromList(_forecastGetList, 1);
                _infos_2 = getFromList(_forecastGetList, 2);
                _infos_3 = getFromList(_forecastGetList, 3);
            }
            // forecast != null ? View.VISIBLE : View.GONE
            forecastVisibility = forecastNotNull ? View.VISIBLE : View.GONE;
            // Each entry's fields are read only when the entry exists; missing entries keep the
            // null defaults declared above.
            if (_infos_4 != null) {
                time4 = _infos_4.getDate();
                windTxt4 = _infos_4.getWind();
                iconUrl4 = _infos_4.getIcon();
                cloudTxt4 = _infos_4.getCloud();
            }
            if (_infos_5 != null) {
                time5 = _infos_5.getDate();
                cloudTxt5 = _infos_5.getCloud();
                iconUrl5 = _infos_5.getIcon();
                windTxt5 = _infos_5.getWind();
            }
            if (_infos_0 != null) {
                time0 = _infos_0.getDate();
                cloudTxt0 = _infos_0.getCloud();
                windTxt0 = _infos_0.getWind();
                iconUrl0 = _infos_0.getIcon();
            }
            if (_infos_1 != null) {
                time1 = _infos_1.getDate();
                windTxt1 = _infos_1.getWind();
                iconUrl1 = _infos_1.getIcon();
                cloudTxt1 = _infos_1.getCloud();
            }
            if (_infos_2 != null) {
                time2 = _infos_2.getDate();
                cloudTxt2 = _infos_2.getCloud();
                windTxt2 = _infos_2.getWind();
                iconUrl2 = _infos_2.getIcon();
            }
            if (_infos_3 != null) {
                time3 = _infos_3.getDate();
                cloudTxt3 = _infos_3.getCloud();
                iconUrl3 = _infos_3.getIcon();
                windTxt3 = _infos_3.getWind();
            }
        }

        // The current date is formatted by BindingAdapters.formatDate before setText, while
        // sunrise and sunset go through setDate on their own views.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.cityText, cityTxt);
            TextViewBindingAdapter.setText(this.windText, windTxt);
            TextViewBindingAdapter.setText(this.dateText, BindingAdapters.formatDate(current_time));
            BindingAdapters.setIcon(this.iconView, iconUrl);
            TextViewBindingAdapter.setText(this.rainText, rainTxt);
            BindingAdapters.setDate(this.sunriseText, sunrise);
            BindingAdapters.setDate(this.sunsetText, sunset);
            TextViewBindingAdapter.setText(this.tempText, tempTxt);
            TextViewBindingAdapter.setText(this.tempMaxText, tempMaxTxt);
            TextViewBindingAdapter.setText(this.tempMinText, tempMinTxt);
            TextViewBindingAdapter.setText(this.currentCloudText, cloudTxt);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // List entry 0 fills cloudText1 and icon1View, entry 1 fills cloudText6 and icon6View,
            // and entries 2 to 5 fill cloudText2 to cloudText5 and icon2View to icon5View; dates
            // and winds instead go to date1Text to date6Text and wind1Text to wind6Text in list
            // order.
            TextViewBindingAdapter.setText(this.cloudText1, cloudTxt0);
            TextViewBindingAdapter.setText(this.cloudText6, cloudTxt1);
            TextViewBindingAdapter.setText(this.cloudText2, cloudTxt2);
            TextViewBindingAdapter.setText(this.cloudText3, cloudTxt3);
            TextViewBindingAdapter.setText(this.cloudText4, cloudTxt4);
            TextViewBindingAdapter.setText(this.cloudText5, cloudTxt5);
            BindingAdapters.setIcon(this.icon1View, iconUrl0);
            BindingAdapters.setIcon(this.icon6View, iconUrl1);
            BindingAdapters.setIcon(this.icon2View, iconUrl2);
            BindingAdapters.setIcon(this.icon3View, iconUrl3);
            BindingAdapters.setIcon(this.icon4View, iconUrl4);
            BindingAdapters.setIcon(this.icon5View, iconUrl5);
            // Visibility depends only on the forecast: the content layout is hidden when it is
            // null, even if current weather is set.
            this.contentLayout.setVisibility(forecastVisibility);
            BindingAdapters.setDate(this.date1Text, time0);
            BindingAdapters.setDate(this.date2Text, time1);
            BindingAdapters.setDate(this.date3Text, time2);
            BindingAdapters.setDate(this.date4Text, time3);
            BindingAdapters.setDate(this.date5Text, time4);
            BindingAdapters.setDate(this.date6Text, time5);
            TextViewBindingAdapter.setText(this.wind1Text, windTxt0);
            TextViewBindingAdapter.setText(this.wind2Text, windTxt1);
            TextViewBindingAdapter.setText(this.wind3Text, windTxt2);
            TextViewBindingAdapter.setText(this.wind4Text, windTxt3);
            TextViewBindingAdapter.setText(this.wind5Text, windTxt4);
            TextViewBindingAdapter.setText(this.wind6Text, windTxt5);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null listener, from a null view model, removes any earlier refresh handler from
            // the layout.
            this.refreshLayout.setOnRefreshListener(weatherRefreshListener);
        }
    }
    /**
     * Each setter follows the same order: store the value, set its bit under the lock, notify
     * observers of the property, then request a rebind that runs executeBindings later.
     */
    public void setWeather(WeatherViewModel weather) {
        this.mWeather = weather;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.mCurrentWeather = currentWeather;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setForecast(Forecast forecast) {
        this.mForecast = forecast;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 0x8 from invalidateAll, means a binding pass is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, since 0x8 alone already selects every group of views in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /**
     * Routes a variable by the id its setter notifies: 1 current weather, 2 forecast, 3 view model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller this layout has no such variable.
        switch (variableId) {
            case 1:
                setCurrentWeather((CurrentWeather) variable);
                return true;
            case 2:
                setForecast((Forecast) variable);
                return true;
            case 3:
                setWeather((WeatherViewModel) variable);
                return true;
        }
        return false;
    }
    /**
     * Nothing in the layout is observed, so no field change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * bind returns null for a null model, so executeBindings() never installs a listener whose onRefresh would
     * call refresh on null.
     */
    public static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Set by bind before executeBindings installs the listener, so onRefresh uses the view
         * model from the latest pass.
         */
        private WeatherViewModel value;
        public RefreshListener bind(WeatherViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh() {
            // Nothing here stops the refresh indicator; each pull gesture only calls refresh.
            this.value.refresh();
        }
    }
}
