/*
 * Route-search callback that turns driving, transit and walking results into a map overlay and a
 * numbered step list on BusMapActivity. Each handler writes into the activity's shared fields
 * (routeOverlay or transitOverlay, routeAdapter, routeListView, routePlanLayout). It then clears
 * every existing map overlay, adds the new one, zooms to the route's span and pans to the given
 * plan node. Driving and walking use identical logic and read only the first route of the plan.
 * POI selection is ignored.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.ArrayAdapter;
import android.view.View;

import cn.com.pelrara.publicinspect.R;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;

import java.util.ArrayList;
import java.util.List;

final class BusRouteListener implements
        RouteCallback
{
    final BusMapActivity activity;

    BusRouteListener(BusMapActivity mapActivity)
    {
        activity = mapActivity;
    }

    @Override
    public final void onDrivingRoute(MKRoutePlan mkroutplan, MKPlanNode mkplannode)
    {
        // Only route 0 of the plan is drawn. The steps are then read back from index 0 of the
        // overlay's own mRoute list rather than from the plan.
        activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
        activity.routeOverlay.setData(mkroutplan.getRoute(0));
        MKRoute mkroute = (MKRoute)activity.routeOverlay.mRoute.get(0);
        // With zero steps, the panel visibility and the adapter are left as they were, but the
        // overlay is still drawn below.
        if (mkroute.getNumSteps() > 0)
        {
            activity.routePlanLayout.setVisibility(View.VISIBLE);
            List arraylist = new ArrayList();
            // Each label is a fixed prefix, the 1-based step number and the step text, so step
            // index 2 is labelled with number 3.
            for (int i = 0; i < mkroute.getNumSteps(); i++)
                arraylist.add("\u7b2c" + (i + 1) + "\u6b65  " + mkroute.getStep(i).getContent());

            activity.routeAdapter = new ArrayAdapter(activity,
                    R.layout.map_route_plan_text, arraylist);
            activity.routeListView.setAdapter(activity.routeAdapter);
        }
        // Clearing first leaves only this route on the map, removing any earlier route, transit or
        // marker overlay.
        activity.mapView.getOverlays().clear();
        activity.mapView.getOverlays().add(activity.routeOverlay);
        activity.mapView.refresh();
        // The span is given in microdegrees (E6). The view zooms to fit it and then centers on the
        // plan node's point.
        activity.mapView.getController().zoomToSpan(activity.routeOverlay.getLatSpanE6(), activity.routeOverlay.getLonSpanE6());
        activity.mapView.getController().animateTo(mkplannode.pt);
    }

    @Override
    public final void onTransitRoute(MKTransitRoutePlan mktransitroutplan, MKPlanNode mkplannode)
    {
        // A null plan shows a single fixed message in the list and leaves the map untouched, so
        // the previous overlay stays visible.
        if (mktransitroutplan == null)
        {
            activity.routePlanLayout.setVisibility(View.VISIBLE);
            List arraylist = new ArrayList();
            arraylist.add("\u672a\u627e\u5230\u516c\u4ea4\u8def\u7ebf\u4fe1\u606f");
            activity.routeAdapter = new ArrayAdapter(activity,
                    R.layout.map_route_plan_text, arraylist);
            activity.routeListView.setAdapter(activity.routeAdapter);
        } else
        {
            if (mktransitroutplan.getNumLines() > 0)
            {
                activity.routePlanLayout.setVisibility(View.VISIBLE);
                List arraylist1 = new ArrayList();
                // The bound is twice the larger count, so route tips (even j) and line tips (odd
                // j) interleave. For example, 3 routes and 2 lines give j = 0..5, producing
                // route0, line0, route1, line1, route2; j = 5 is skipped because line index 2 is
                // out of range.
                int i = Math.max(mktransitroutplan.getNumLines(), mktransitroutplan.getNumRoute()) * 2;
                // Even steps describe the walking route, odd steps the transit line
                for (int j = 0; j < i; j++)
                    if (j % 2 == 0) {
                        // Step numbers come from the list size, not from j, so skipped slots leave
                        // no gaps in the numbering.
                        if (j / 2 < mktransitroutplan.getNumRoute())
                            arraylist1.add("\u7b2c" + (arraylist1.size() + 1) + "\u6b65  " + mktransitroutplan.getRoute(j / 2).getTip());
                    }else if (j / 2 < mktransitroutplan.getNumLines())
                        arraylist1.add("\u7b2c" + (arraylist1.size() + 1) + "\u6b65  " + mktransitroutplan.getLine(j / 2).getTip());
                activity.routeAdapter = new ArrayAdapter(activity,
                        R.layout.map_route_plan_text, arraylist1);
                activity.routeListView.setAdapter(activity.routeAdapter);
            }
            // The overlay is built even when getNumLines is 0. In that case the map is redrawn
            // while the step list keeps its previous adapter.
            activity.transitOverlay = new TransitOverlay(activity, activity.mapView);
            activity.transitOverlay.setData(mktransitroutplan);
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(activity.transitOverlay);
            activity.mapView.refresh();
            activity.mapView.getController().zoomToSpan(activity.transitOverlay.getLatSpanE6(), activity.transitOverlay.getLonSpanE6());
            activity.mapView.getController().animateTo(mkplannode.pt);

        }
    }

    @Override
    public final void onWalkingRoute(MKRoutePlan mkroutplan, MKPlanNode mkplannode)
    {
        // Same steps as onDrivingRoute: only route 0 is drawn and listed.
        activity.routeOverlay = new RouteOverlay(activity, activity.mapView);
        activity.routeOverlay.setData(mkroutplan.getRoute(0));
        MKRoute mkroute = (MKRoute)activity.routeOverlay.mRoute.get(0);
        if (mkroute.getNumSteps() > 0)
        {
            activity.routePlanLayout.setVisibility(View.VISIBLE);
            List arraylist = new ArrayList();
            for (int i = 0; i < mkroute.getNumSteps(); i++)
                arraylist.add("\u7b2c" + (i + 1) + "\u6b65  " + mkroute.getStep(i).getContent());

            activity.routeAdapter = new ArrayAdapter(activity,
                    R.layout.map_route_plan_text, arraylist);
            activity.routeListView.setAdapter(activity.routeAdapter);
        }
        activity.mapView.getOverlays().clear();
        activity.mapView.getOverlays().add(activity.routeOverlay);
        activity.mapView.refresh();
        activity.mapView.getController().zoomToSpan(activity.routeOverlay.getLatSpanE6(), activity.routeOverlay.getLonSpanE6());
        activity.mapView.getController().animateTo(mkplannode.pt);
    }

    @Override
    public final void onPoiSelected(MKPoiInfo mkpoiinfo)
    {
    }
}
