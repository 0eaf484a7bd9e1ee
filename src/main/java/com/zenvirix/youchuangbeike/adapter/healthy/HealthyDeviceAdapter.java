/*
 * Fills a list with BLE scan results, one row per CRPScanDevice, showing the device's name and
 * address. A new layout is inflated and its TextViews cached in a ViewHolder tag only when
 * convertView is null. Otherwise the tag is read back and only the text is rebound.
 */
package com.zenvirix.youchuangbeike.adapter.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.ViewHelper;
import com.zenvirix.youchuangbeike.R;

import java.util.List;

public class HealthyDeviceAdapter extends HHBaseAdapter<CRPScanDevice> {

	public HealthyDeviceAdapter(Context context, List<CRPScanDevice> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.healthy_item_healthy_device, null);
			vh = new ViewHolder();
			vh.nameTextView = ViewHelper.findView(convertView, R.id.tv_hihd_name);
			vh.addressTextView = ViewHelper.findView(convertView, R.id.tv_hihd_address);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CRPScanDevice scanDevice = getList().get(position);
		// Both lines read from the object returned by getDevice(), so every entry in the list has
		// to carry one.
		vh.nameTextView.setText(scanDevice.getDevice().getName());
		vh.addressTextView.setText(scanDevice.getDevice().getAddress());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, addressTextView;
	}
}
