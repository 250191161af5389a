/*
 * Shows a line chart for a role passed in the intent as a serialized XmppRoleBean, and titles the
 * page with the role's name. onCreate adds the chart view to the ll_line layout and plots seven
 * fixed values at x = 0, 5, …, 30 (for example i = 6 gives x = 30). The handler built in the
 * constructor appends a point at x = tick with a random y in [0, 100) and advances tick by 5 on
 * each message. onDestroy cancels timer only when one has been set.
 */
package com.ixraro.zzb;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.asmack.bean.XmppRoleBean;

import java.util.Timer;

import org.achartengine.GraphicalView;

import unnamed.LineChartHelper;

public class CYSecurity_RoleMonitor extends BaseActivity{
	public LinearLayout chartLayout;
	public LineChartHelper chart;
	public GraphicalView chartView;	
	public Timer timer;	
	public double yValues[];
	public double xValues[];	
	public XmppRoleBean role;	
	public int tick = 0;
	
	public CYSecurity_RoleMonitor() {
		new Handler() {
	        public void handleMessage(Message msg) {
	        	chart.addPoint((double)tick, 100 * Math.random());
	    		tick += 5;
	        }
	    };
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The role extra is read before super.onCreate because its name becomes the page title.
		role = (XmppRoleBean)getIntent().getSerializableExtra("role");
		
		super.pageName = "角色界面";
		super.layoutResId = R.layout.layout_role_monitor;
		super.titleText = role.getName();
		super.onCreate(savedInstanceState);		
		
		chartLayout = (LinearLayout) findViewById(R.id.ll_line);
		chart = new LineChartHelper(this);
		chart.setTitle("经验值");
		chart.setChartSettings(30d, 100d, "", "", "", R.color.new_color_light, Color.RED, R.color.new_color_orange, R.color.new_color_light);
        chartView = chart.getChartView();
        chartLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        yValues = new double[] { 56d, 84d, 62d, 74d, 89d, 91d, 78d };
		xValues = new double[7];
		for (int i = 0; i < yValues.length; i++) {
			xValues[i] = i * 5;
			chart.addPoint(xValues[i], yValues[i]);
		}
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finish();
			break;
		}
	}	
}
