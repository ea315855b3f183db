/*
 * Wraps an inflated bus-route layout around an AMap map fragment and exposes setters that an owner
 * uses to fill its texts and lists. The owner must call setFragmentManager and
 * setMapBusLineViewListener and then initView, which looks up the child views, configures the map
 * and wires the handlers; until then the view fields are null and the setters would throw. User
 * actions flow back through MapBusLineViewListener: the four tabs report a mode number, the line
 * list reports a position, and the back label reports onBack once the line chooser is closed.
 * Marker and map taps toggle info windows, tracked through the last tapped marker.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.renrenix.android.util.LogUtil;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.search.AMapUtil;
import com.garvinex.locoso.revise.android.ui.search.map_line.MyImageView;
import com.garvinex.locoso.revise.android.ui.search.map_line.MySlidingDrawer;

public class MapBusLineView extends LinearLayout {
	
	private MyImageView allbusline;

	private ListView linelist;

	public AMap mMapView;
	
	private CameraUpdateFactory mMapController;

	private LinearLayout selectline;

	private ListView content;

	private ToggleButton toggle, toggle1, toggle2, toggle3;

	private MySlidingDrawer slidingDrawer;
	
	/**
	 * One flag per tab, true only for the selected tab. They stay null until initView makes the
	 * first tab true, so the tab handler depends on initView having run.
	 */
	private Boolean Checked, Checked1, Checked2, Checked3;

	private TextView handleTitle;
	
	/**
	 * Last marker the user tapped, kept so that a tap on empty map can hide its info window.
	 */
	private Marker clickmarker;
	
	private MapBusLineViewListener listener;
	
	private FragmentManager manager;

	private SlidingDrawer bus_map_sliding;

	private TextView addressText;

	private TextView titleTV;
	
	private TextView backTV;

	private TextView text;

	private TextView textEnd;

	public SlidingDrawer sliding;

	/**
	 * A tap on bare map hides the last tapped marker's info window if it is still showing.
	 */
	private AMap.OnMapClickListener mapclicklistener = new AMap.OnMapClickListener() {

		@Override
		public void onMapClick(LatLng arg0) {
			if(clickmarker!=null&&clickmarker.isInfoWindowShown()) clickmarker.hideInfoWindow();
		}
		
	};
	
	/**
	 * Returning null from both methods leaves AMap to draw its default info window.
	 */
	private AMap.InfoWindowAdapter adapter = new AMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
		
	};
	
	/**
	 * Remembers the tapped marker and flips its info window between shown and hidden. Returning
	 * false leaves the event unconsumed.
	 */
	private AMap.OnMarkerClickListener onmarkerclicklistener = new AMap.OnMarkerClickListener(){

		@Override
		public boolean onMarkerClick(Marker marker) {
			clickmarker = marker;
			if(marker.isInfoWindowShown()) marker.hideInfoWindow();
			else marker.showInfoWindow();
			return false;
		}
		
	};
	
	/**
	 * Shared by all four tab buttons. Each branch makes its own tab the only checked, grey-backed
	 * one and clears the other three backgrounds to transparent. The listener hears about a tab
	 * only when it was not already selected, so tapping the active tab again sends no second
	 * onBusModeSelected call. For example, tapping tabs_2 while tabs_1 is active sends mode 3 and
	 * moves the true flag from Checked to Checked1.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.tabs_1) {
				if(!Checked) listener.onBusModeSelected(0);
				Checked = true;
				Checked1 = Checked2 = Checked3 = false;
				toggle1.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(false);
				toggle.setChecked(true);
				// 0xffd3d3d3 is an opaque light grey in ARGB, and 0 is fully transparent.
				toggle.setBackgroundColor(0xffd3d3d3);
				toggle2.setBackgroundColor(0);
				toggle3.setBackgroundColor(0);
				toggle1.setBackgroundColor(0);
			} else if (v.getId() == R.id.tabs_2) {
				if(!Checked1) listener.onBusModeSelected(3);
				Checked1 = true;
				Checked2 = Checked3 = Checked = false;
				toggle.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(false);
				toggle1.setChecked(true);
				toggle1.setBackgroundColor(0xffd3d3d3);
				toggle2.setBackgroundColor(0);
				toggle3.setBackgroundColor(0);
				toggle.setBackgroundColor(0);
			} else if (v.getId() == R.id.tabs_3) {
				if(!Checked2) listener.onBusModeSelected(2);
				Checked2 = true;
				Checked1 = Checked3 =Checked = false;
				toggle.setChecked(false);
				toggle1.setChecked(false);
				toggle3.setChecked(false);
				toggle2.setChecked(true);
				toggle2.setBackgroundColor(0xffd3d3d3);
				toggle.setBackgroundColor(0);
				toggle3.setBackgroundColor(0);
				toggle1.setBackgroundColor(0);
			} else if (v.getId() == R.id.tabs_4) {
				if(!Checked3) listener.onBusModeSelected(5);
				Checked3 = true;
				Checked1 = Checked2 =Checked = false;
				toggle.setChecked(false);
				toggle1.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(true);
				toggle3.setBackgroundColor(0xffd3d3d3);
				toggle2.setBackgroundColor(0);
				toggle.setBackgroundColor(0);
				toggle1.setBackgroundColor(0);
			}
		}
	};

	/**
	 * This constructor inflates no layout, so initView would find no children. Only the
	 * attribute-set constructor used for XML inflation fills the view.
	 */
	public MapBusLineView(Context context) {
		super(context);
	}

	public MapBusLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
		// so the findViewById calls in initView can reach them.
		LayoutInflater.from(context).inflate(R.layout.bus_map_address2, this,
				true);
	}
	
	/**
	 * Does nothing unless setFragmentManager was called first, because the map is taken from the
	 * fragment with id mapView found through that manager.
	 */
	public void initView(){
		if (manager != null) {
			Checked = true;
			Checked1 = Checked2 = Checked3 = false;
			selectline = (LinearLayout) findViewById(R.id.selectline);
			linelist = (ListView) findViewById(R.id.lines);
			SupportMapFragment mapFragment = (SupportMapFragment) manager
					.findFragmentById(R.id.mapView);
			mMapView = mapFragment.getMap();
			mMapView.getUiSettings().setLogoPosition(0);
			mMapView.getUiSettings().setScaleControlsEnabled(true);
			mMapView.getUiSettings().setZoomControlsEnabled(false);
			mMapView.getUiSettings().setCompassEnabled(false);
			mMapView.getUiSettings().setScrollGesturesEnabled(true);
			mMapView.getUiSettings().setZoomGesturesEnabled(true);
			mMapView.getUiSettings().setRotateGesturesEnabled(false);
			mMapView.getUiSettings().setTiltGesturesEnabled(false);
			mMapView.setOnMarkerClickListener(onmarkerclicklistener);
			mMapView.setInfoWindowAdapter(adapter);
			mMapView.setOnMapClickListener(mapclicklistener);
			backTV = (TextView) findViewById(R.id.backTV);
			backTV.setVisibility(View.VISIBLE);
			titleTV = (TextView) findViewById(R.id.titleTV);
			titleTV.setVisibility(View.VISIBLE);
			titleTV.setVisibility(View.VISIBLE);
			text = (TextView) findViewById(R.id.bus_map_handle_content);
			textEnd = (TextView) findViewById(R.id.bus_map_handle_content_end);
			// sliding and slidingDrawer both refer to bus_map_sliding. sliding carries the open
			// and close listeners, and slidingDrawer is handed the all-lines image.
			sliding = (SlidingDrawer) findViewById(R.id.bus_map_sliding);
			addressText = (TextView) findViewById(R.id.address_text);
			content = (ListView) findViewById(R.id.bus_map_content_list);
			toggle = (ToggleButton) findViewById(R.id.tabs_1);
			toggle1 = (ToggleButton) findViewById(R.id.tabs_2);
			toggle2 = (ToggleButton) findViewById(R.id.tabs_3);
			toggle3 = (ToggleButton) findViewById(R.id.tabs_4);
			slidingDrawer = (MySlidingDrawer) findViewById(R.id.bus_map_sliding);
			allbusline = (MyImageView) findViewById(R.id.allbus);
			slidingDrawer.setChild(allbusline);
			// Tapping the all-lines image shows the line chooser, which the back label or
			// hideSelectView closes again.
			allbusline.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					LogUtil.e("onclick", "onclick");
					selectline.setVisibility(View.VISIBLE);
				}
			});
			handleTitle = (TextView) findViewById(R.id.bus_map_handle_title);
			findViewById(R.id.location_progress).setVisibility(View.GONE);
			// Runs last because it attaches listeners to views that the lines above must already
			// have found.
			initViewListener();
		}
	}
	
	private void initViewListener() {
		toggle.setOnClickListener(clickListener);
		toggle1.setOnClickListener(clickListener);
		toggle2.setOnClickListener(clickListener);
		toggle3.setOnClickListener(clickListener);
		backTV.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back first closes an open line chooser and calls onBack only when the chooser is
				// already hidden.
				if(selectline.getVisibility()==View.VISIBLE) selectline.setVisibility(View.GONE); else
				listener.onBack();
			}});
		sliding.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						// Swaps the handle arrow so it points down while the drawer is open and up
						// once it closes.
						findViewById(R.id.bus_map_up).setBackgroundResource(
								R.drawable.down);
					}
				});
		sliding.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						findViewById(R.id.bus_map_up).setBackgroundResource(
								R.drawable.up_);
					}
				});
		content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int arg2, long arg3) {
					}
				});
		// Passes the tapped row's position in linelist to the owner, whereas taps on rows of the
		// content list are handled by an empty listener.
		linelist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onLineSelected(position);
			}});
	}
	
	public void setHandleTitleText(String text) {
		handleTitle.setText(text);
	}
	
	/**
	 * Returns null before initView has fetched the map.
	 */
	public AMap getMapView(){
		if(mMapView!=null) return mMapView;
		else return null;
	}
	
	
	/**
	 * Centres on the given point at zoom 11 with no rotation or tilt, and moves only when
	 * AMapUtil.checkReady accepts this map.
	 */
	public void setCameraPosition(double lat, double lng) {
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(lat, lng)).zoom(11f).bearing(0).tilt(0)
				.build();
		if (AMapUtil.checkReady(getContext(), mMapView)) {
			if (mMapView != null)
				mMapView.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
		}
	}
	
	public void setContentAdapter(ListAdapter adapter){
		this.content.setAdapter(adapter);
	}

	/**
	 * Passing true hides the all-lines image, and passing false shows it.
	 */
	public void hideAllLineOrNot(boolean clicked) {
		if(clicked)
			allbusline.setVisibility(View.GONE);
		else allbusline.setVisibility(View.VISIBLE);
	}
	
	public void setZoom(int amount){
		CameraUpdateFactory.zoomBy(amount);
	}
	
	public void setAdressText(String text){
		this.addressText.setText(text);
	}
	
	public void setTitleText(String text){
		this.titleTV.setText(text);
	}

	public void setStartText(String text) {
		this.text.setText(text);
	}

	public void setEndText(String text) {
		this.textEnd.setText(text);
	}
	
	
	public void showSelectView(){
		this.selectline.setVisibility(View.VISIBLE);
	}
	
	public void hideSelectView(){
		this.selectline.setVisibility(View.GONE);
	}
	
	public void setBusLineListAdapter(ListAdapter adapter){
		this.linelist.setAdapter(adapter);
	}
	
	public void setFragmentManager(FragmentManager manager){
		this.manager = manager;
	}
	
	public void setMapBusLineViewListener(MapBusLineViewListener listener){
		this.listener = listener;
	}
	
	/**
	 * Callbacks to the owner. onBusModeSelected receives 0, 3, 2 or 5 for tabs_1 through tabs_4 in
	 * that order.
	 */
	public interface MapBusLineViewListener{
		public void onLineSelected(int position);
		public void onBack();
		public void onBusModeSelected(int mode);
	}
	
}
