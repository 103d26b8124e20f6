/*
 * Node list tab. onCreateView inflates the layout into rootView, and onViewCreated reads the
 * "type" argument. Type 1 runs disposeData, which builds the VIP view. Any other type copies
 * NodeManager.freeNodes into a single flat list. disposeData sorts the VIP nodes into all, quick
 * and up to three recommended entries. It groups them by country, shares that map through
 * NodeManager.nodesByRegion, and orders the countries alphabetically with the first U.S. spelling
 * found moved to the front. It then shows each section only when it has entries.
 */
package app.node.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.dorrimex.android.R;

import app.network.ping.NodeManager;
import app.network.ping.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class NodeListFragment extends Fragment {

    /**
     * 1 selects the VIP grouped view and any other value selects the free list; it is overwritten
     * from the arguments in onViewCreated.
     */
    public int type = DEFAULT_TYPE;
    public static final int DEFAULT_TYPE = 0;
    public View rootView;
    /**
     * Each list belongs to this fragment and is cleared and refilled from NodeManager before use.
     */
    public ArrayList<JSONObject> freeNodes = new ArrayList<>();
    public ArrayList<JSONObject> recommendedNodes = new ArrayList<>();
    public ArrayList<JSONObject> quickNodes = new ArrayList<>();
    public ArrayList<JSONObject> allNodes = new ArrayList<>();
    /**
     * Null until disposeData runs, so it is only filled for type 1.
     */
    public Map<String, List<JSONObject>> nodesByCountry = null;
    /**
     * One ServerInfo per country, in display order.
     */
    public ArrayList<ServerInfo> countryGroups = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so arguments without "type" give the same
        // result as DEFAULT_TYPE.
        type = arguments != null ? arguments.getInt("type") : DEFAULT_TYPE;
        Log.e("onViewCreated: ", "" + type);

        // type 1 显示 VIP 节点分组, 否则显示免费节点列表
        if (type == 1) {
            disposeData();
        } else {
            // Cleared first so a second onViewCreated does not duplicate the entries.
            freeNodes.clear();
            for (int i = 0; i < NodeManager.freeNodes.size(); i++) {
                JSONObject tempJ = NodeManager.freeNodes.get(i);
                freeNodes.add(tempJ);
            }

            NestedScrollView vip_node_list = rootView.findViewById(R.id.vip_node_list);
            RecyclerView free_node_list = rootView.findViewById(R.id.free_node_list);

            vip_node_list.setVisibility(View.GONE);
            free_node_list.setVisibility(View.VISIBLE);
            // nodeType 0 marks free entries; the VIP lists pass 1.
            setupList(free_node_list, freeNodes, 0);
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_tab_node_list, container, false);
        return rootView;
    }

    /**
     * Needs rootView from onCreateView, since it looks up the VIP views at the end.
     */
    public final void disposeData() {

        recommendedNodes.clear();
        quickNodes.clear();
        allNodes.clear();

        for (int i = 0; i < NodeManager.vipNodes.size(); i++) {
            JSONObject tempJ = NodeManager.vipNodes.get(i);
            try {
                // Added before the keys are read, so a node whose "quick_access" or "node_type" is
                // missing (getInt throws) still counts in allNodes and the country groups.
                allNodes.add(tempJ);
                // Quick access takes priority: a node with quick_access 1 and node_type 2 goes
                // only to quickNodes. Recommended stops at three, so a fourth node_type 2 node
                // stays only in allNodes.
                if (tempJ.getInt("quick_access") == 1) {
                    quickNodes.add(tempJ);
                } else if (tempJ.getInt("node_type") == 2) {
                    if (recommendedNodes.size() < 3) {
                        recommendedNodes.add(tempJ);
                    }
                }
            } catch (Exception e) {
                Log.e("disposeData: ", e.toString());
            }
        }

        // A node without a country, which parseNode rejects too, joins no country group.
        nodesByCountry = allNodes.stream().filter(n -> CountryNameExtractor.instance.apply(n) != null).collect(Collectors.groupingBy(CountryNameExtractor.instance));
        // NodeManager receives this same map object.
        NodeManager.nodesByRegion = nodesByCountry;

        countryGroups.clear();

        // Keys are sorted by String natural order, which is case-sensitive.
        ArrayList<String> countries = new ArrayList<>();
        for (String key : nodesByCountry.keySet()) {
            countries.add(key);
        }
        Collections.sort(countries);

        // 把美国的节点组排到最前面
        String targetCountry = "U.S.";
        // Tries "U.S.", then "America", then "United States"; the first one found wins. For keys
        // [America, Brazil, U.S.], "U.S." is found at index 2, giving [U.S., America, Brazil].
        int targetIndex = countries.indexOf("U.S.");
        if (targetIndex == -1) {
            targetIndex = countries.indexOf("America");
            targetCountry = "America";
        }
        if (targetIndex == -1) {
            targetIndex = countries.indexOf("United States");
            targetCountry = "United States";
        }
        // True whenever a spelling was found; at index 0 the remove and insert leave the order
        // unchanged.
        if (targetIndex != -1 || targetIndex == 0) {
            countries.remove(targetIndex);
            countries.add(0, targetCountry);
        }

        for (String key : countries) {
            // The count is turned into a string for ServerInfo; a group of 4 nodes shows "4".
            int countryServerNum = nodesByCountry.get(key).size();
            String img = "";
            String serverNum = countryServerNum + "";
            try {
                // The icon comes from the group's first node; if that key is missing, img stays
                // empty and the error is logged.
                img = nodesByCountry.get(key).get(0).getString("circle_image_url");
            } catch (Exception e) {
                Log.e("Err disposeVipNodeData", e.toString());
            }
            ServerInfo serverInfo = new ServerInfo(key, img, serverNum);
            countryGroups.add(serverInfo);
        }

        NestedScrollView vip_node_list = rootView.findViewById(R.id.vip_node_list);
        RecyclerView free_node_list = rootView.findViewById(R.id.free_node_list);

        // Hides the free list and shows the VIP container, the reverse of the other branch of
        // onViewCreated.
        free_node_list.setVisibility(View.GONE);
        vip_node_list.setVisibility(View.VISIBLE);

        LinearLayout recommended_node_info = rootView.findViewById(R.id.recommended_node_info);
        LinearLayout quick_node_info = rootView.findViewById(R.id.quick_node_info);
        LinearLayout countries_node_info = rootView.findViewById(R.id.countries_node_info);

        // 隐藏已经空了的整个节点组, 使得用户不会看到空数据, 类别有推荐, 快速, 国家三种
        if (recommendedNodes.size() < 1) {
            recommended_node_info.setVisibility(View.GONE);
        } else {
            recommended_node_info.setVisibility(View.VISIBLE);
            // VIP lists pass nodeType 1 to the adapter.
            setupList(rootView.findViewById(R.id.recommended_node), recommendedNodes, 1);
        }
        if (quickNodes.size() < 1) {
            quick_node_info.setVisibility(View.GONE);
        } else {
            quick_node_info.setVisibility(View.VISIBLE);
            setupList(rootView.findViewById(R.id.quick_node), quickNodes, 1);
        }
        if (countryGroups.size() < 1) {
            countries_node_info.setVisibility(View.GONE);
        } else {
            countries_node_info.setVisibility(View.VISIBLE);
            RecyclerView countries_node = rootView.findViewById(R.id.countries_node);
            // The country list gets its own vertical manager and a CountryAdapter over
            // countryGroups.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            countries_node.setLayoutManager(linearLayoutManager);
            CountryAdapter adapter = new CountryAdapter(getActivity(), countryGroups);
            countries_node.setAdapter(adapter);
        }
    }

    /**
     * Creates a new vertical layout manager and ChildNodeAdapter on each call and passes nodeType
     * straight to the adapter.
     */
    public final void setupList(RecyclerView childNodeList,
                           ArrayList<JSONObject> nodes,
                           int nodeType) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        childNodeList.setLayoutManager(linearLayoutManager);
        ChildNodeAdapter adapter = new ChildNodeAdapter(getActivity(),
                nodes, nodeType);
        childNodeList.setAdapter(adapter);
    }
}
