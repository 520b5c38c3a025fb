/*
 * Shows the details of one closed complaint, taken from the string arguments custName,
 * ticketNumber, complaint and status. Tapping the close button returns to the previous screen, and
 * the soft keyboard is hidden once the host activity is created.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;

public class ComplaintHistory_Close_Fragment extends Fragment {

    private TextView tv_custName,tv_comp_tktno,tv_complaint,tv_status;

    public ComplaintHistory_Close_Fragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.complaint_close, container, false);
        getActivity().setTitle("Closed Complaint");
        // Devices reporting model N910 render this view with a software layer.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }



        // Arguments are required here, and a missing key gives a null string for that field.
        Bundle bundle=getArguments();
        String custName=bundle.getString("custName");
        String compTktNo=bundle.getString("ticketNumber");
        String complaint=bundle.getString("complaint");
        String status=bundle.getString("status");

        tv_custName= (TextView) v.findViewById(R.id.complainthistory_tv_custname);
        tv_comp_tktno= (TextView) v.findViewById(R.id.complainthistory_tv_compid);
        tv_complaint= (TextView) v.findViewById(R.id.complainthistory_tv_complaint);
        tv_status= (TextView) v.findViewById(R.id.complainthistory_tv_status);

        tv_custName.setText(custName);
        tv_comp_tktno.setText(compTktNo);
        tv_complaint.setText(complaint);
        tv_status.setText(status);

        Button btn_close= (Button) v.findViewById(R.id.complainthistory_btn_close);
        // The button font is loaded from the app's assets each time the view is created.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(),"fonts/gothic_0.TTF");
        btn_close.setTypeface(type);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack returns to whichever fragment transaction added this
                // screen.
                getFragmentManager().popBackStack();
            }
        });


        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView is non-null here, and it hides any keyboard
        // left open from the previous screen.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
