/*
 * Shows one list of service entries as a four-column grid, and opens the tapped entry's link in
 * the web screen. newInstance stores the list in the fragment arguments. onCreateView reads it
 * back and hands that same list to the adapter and to the click handler, so the tapped position
 * always indexes the list on screen.
 */
package com.galmera.dailynews.ui.ydmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.ui.ydmain.BizEntity.ServiceEntity;

import java.util.ArrayList;

/**
 * One service-type page of the old service tab: the services of that type in a grid; a tap opens
 * the service page.
 */
public class ServiceFragment_bottom extends Fragment {
    private ArrayList<ServiceEntity> services;

    /**
     * Only the services list is written into the arguments bundle.
     */
    public static ServiceFragment_bottom newInstance(ArrayList<ServiceEntity> services, String title, int index, int type) {
        ServiceFragment_bottom fragment = new ServiceFragment_bottom();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field, so the list survives the fragment being
        // recreated by the system.
        args.putSerializable("services", services);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reread on every view creation. The unchecked cast relies on newInstance having stored an
        // ArrayList of ServiceEntity under "services".
        services = (ArrayList<ServiceEntity>) getArguments().getSerializable("services");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Four entries per row; for example, 6 services fill one full row and two cells of a
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        MedicalServiceAdapter adapter = new MedicalServiceAdapter(services);
        adapter.setOnItemClickListener(new MedicalServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position from the adapter indexes the same list it was built from. The
                // entry's name becomes the page title and serviceUrl the address.
                ServiceEntity service = services.get(position);
                UiNavigateUtil.startWebActivity(getActivity(), service.getServiceName(), service.getServiceUrl());
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
