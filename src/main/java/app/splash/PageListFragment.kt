/*
 * Shows published CMS pages as a tree that the user can drill into. The view model's fetch result
 * comes back through the state observer, is turned back into page records, filtered, grouped by
 * level, linked child to parent, and only level 0 is shown. Tapping an arrow opens a new instance
 * of this fragment with fromPages set, and the children are handed over through
 * AppSettingsStore.recentSearches; that instance does not fetch. Tapping a page opens
 * PageDetailFragment with its id, and the page data travels through AppSettingsStore.pagesCache.
 * pageIdMap and levelMap hold the current tree and are rebuilt on each parse.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import base.BaseRepository
import app.ixnetia.android.R
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.ixnetia.android.network.response.settingsResponse.CMSSettings
import app.ixnetia.android.network.response.settingsResponse.SettingsResponse
import app.ixnetia.android.ui.activities.HomeActivity
import app.databinding.PageListBinding
import logging.DeviceLogger
import app.pages.ui.PageEntry
import app.pages.ui.PageListListener
import app.pages.ui.PageViewSettings
import repository.SplashRepository
import app.settings.AppSettingsStore
import app.settings.ApiService
import app.settings.PageListState
import app.theme.ColorValue
import app.util.AdBannerHelper
import app.util.AppConfig
import app.util.AppState
import app.viewmodel.PageListViewModel
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/**
 * The compose list view reports title, button, arrow, page and retry events back through
 * PageListListener after setPageListener(this) in onViewCreated.
 */
class PageListFragment : BaseFragment<PageListBinding>(), PageListListener {

    /**
     * Assigned in onViewCreated; the two ad containers come from the compose list view.
     */
    lateinit var adView: AdBannerHelper
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout

    override fun onTitleClick() {}

    /**
     * Holds the saved token used by the last fetch so retryLoad can repeat it.
     */
    var token: String? = null

    /**
     * The network reconnect and timeout callbacks both land here, so either one shows the loading
     * state and fetches again with the same token.
     */
    override fun retryLoad() {
        if (token != null) {
            binding.pageList.showLoading()
            fetchPages(token!!)
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButtonType) {
        AppState.log("Left button clicked")
        handleLeftButton(button, this)
    }
    override fun onRightButtonClick() { }

    override fun onNetworkReconnected() {
        DeviceLogger.log("Base Library", "--------Page List Network monitor")
        retryLoad()
    }

    override fun onTimeout() {
        AppState.log("Time out")
        retryLoad()
    }

    /**
     * Inflates the layout by hand and looks up the compose view; if it is absent, the thrown
     * exception names the missing resource. The layout root must be a FrameLayout, or the cast
     * throws.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        val view = inflater.inflate(R.layout.fragment_page_list_compose, container, false)
        val pageList = ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.custAllPagesView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.custAllPagesView))
            )
        return PageListBinding(view as FrameLayout, pageList)
    }

    /**
     * The repository is built from the API service, the app database and the content API.
     */
    override fun createViewModelFactory(): BaseRepository { return SplashRepository(ApiService.get(), getAppDatabase(), getContentApi()) }
    override fun getViewModelClass(): Class<PageListViewModel> = PageListViewModel::class.java

    /**
     * In a child list this holds the entries passed in through recentSearches.
     */
    var pageItems: List<PageEntry>? = null
    var viewSettings = PageViewSettings()
    /**
     * Maps page id to record for published pages only; onPageClicked opens only ids found here.
     */
    var pageIdMap = hashMapOf<String, GetAllPagesResponseList>()
    var topLevelItems = ArrayList<PageEntry>()
    var rootItems = ArrayList<PageEntry>()
    /**
     * Maps level to the entries at that level, in input order.
     */
    var levelMap = hashMapOf<Int, ArrayList<PageEntry>>()

    /**
     * Resets the tree state first, so a retry or a second success does not duplicate entries.
     * Example: A (id 1, level 0), B (level 1, parent 1) and a draft C give pageIdMap {1: A, 2: B}
     * and levelMap {0: [A], 1: [B]}; after linking, A.children is [B] and rootItems is [A]. A null
     * id throws, and the catch shows the error view.
     */
    private fun parseAndLoadPages(pagesValue: String) {
        try {
            val gson = Gson()
            val collectionType = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
            val resultList: Collection<GetAllPagesResponseList> = gson.fromJson(pagesValue, collectionType)

            pageIdMap = hashMapOf()
            topLevelItems = ArrayList()
            rootItems = ArrayList()
            levelMap = hashMapOf()

            resultList.forEach { homeData ->
                if (homeData.status != null && homeData.status!!.contains("publish")) {
                    pageIdMap[homeData.id!!] = homeData
                    addPageToLevel(homeData, 0)
                }
            }

            AppSettingsStore.getInstance().pagesCache = pageIdMap
            // Must run after every page has been placed in levelMap, because it looks up parents
            // by level.
            linkChildrenToParents()

            levelMap[0]?.forEach { rootItems.add(it) }
            binding.pageList.setItems(rootItems , viewSettings , true)

        } catch (e: Exception) {
            e.printStackTrace()
            binding.pageList.showError()
        }
    }

    /**
     * In a child list, pageIdMap is the shared pagesCache, so pages passed down from the parent
     * list stay clickable.
     */
    override fun onPageClicked(item: PageEntry) {
        val pageId = item.id
        if (pageIdMap.containsKey(pageId)) {
            val homeData = pageIdMap[pageId]!!
            val fragment = PageDetailFragment()
            val bundle = Bundle()
            val pagesCache = AppSettingsStore.getInstance().pagesCache
            if (pagesCache.size == 0) {
                val map = HashMap<String, GetAllPagesResponseList>()
                map[pageId!!] = homeData
            } else {
                // The detail screen gets only the id in its bundle, so the page record is written
                // into the cache under that id before navigating.
                pagesCache[pageId!!] = homeData
            }
            bundle.putString("pageId", pageId)
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }

    /**
     * Order matters here. applyCmsSettings replaces viewSettings, so it runs before the child
     * list's setItems reads it. An exception in the outer try, for example from requireArguments,
     * skips the listener and the CMS settings.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageIdMap = hashMapOf()
        topLevelItems = ArrayList()
        rootItems = ArrayList()
        levelMap = hashMapOf()

        adTopView = binding.pageList.getTopAdView()
        adBottomView = binding.pageList.getBottomAdView()

        var fromPages = false
        try {
            binding.pageList.setTitleHeading("Pages")

            val arguments = requireArguments()
            // The menu button is shown only for bottom navigation when the host HomeActivity has
            // its side menu enabled; any other activity fails the cast, and the outer catch takes
            // it.
            val isBottomNavigation = arguments.getBoolean("fromBottom")
            if (isBottomNavigation){
                if ((requireActivity() as HomeActivity).isSideMenuEnabled())
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                else
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }

            binding.pageList.setPageListener(this)
            applyCmsSettings()

            try {
                if (arguments.containsKey("postTitle")) {
                    val postTitle = arguments.getString("postTitle")
                    postTitle?.let { binding.pageList.setTitleHeading(it) }
                }

                if (arguments.containsKey("fromPages")) {
                    fromPages = arguments.getBoolean("fromPages")
                    if (fromPages) {
                        // Entries come from recentSearches, which the parent set in
                        // onArrowClicked. If it is null, the !! throws and the inner catch leaves
                        // the list empty.
                        pageIdMap = AppSettingsStore.getInstance().pagesCache
                        pageItems = AppSettingsStore.getInstance().recentSearches!!

                        binding.pageList.setItems(pageItems as MutableList<PageEntry>, viewSettings, false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (viewModel as PageListViewModel).state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is PageListState.Success<*> -> {
                    try {
                        val pages = Gson().toJson(state.data)
                        parseAndLoadPages(pages)
                    } catch (e: Exception) {
                        binding.pageList.showError()
                    }
                }
                is PageListState.Failure -> {
                    binding.pageList.showError()
                }
                else -> {
                    binding.pageList.showError()
                }
            }
            binding.pageList.hideLoading()
        })

        // Only a root list fetches. A child list already has its entries and leaves token
        // null, so retryLoad does nothing for it.
        if (!fromPages) {
            token = AppSettingsStore.getInstance().getSavedToken(requireContext())
            // With an empty token nothing is fetched, and the view stays as set up above.
            if (token!!.isNotEmpty()) {
                binding.pageList.showContent(viewSettings)
                fetchPages(token!!)
            }
        }

        try {
            // Runs only when the banner helper reports it is not enabled. Settings must have a
            // nonzero page-list toggle and a first ad with a unit id; that ad's unit id, position
            // and the containers are then only logged. A null position throws and is caught.
            adView = AdBannerHelper(requireActivity())
            if (!adView.isEnabled()) {
                val data = AppSettingsStore.getInstance().loadSettings(requireContext())
                if (data != null
                    && data.app_monetization?.android?.pageListsToggle != null
                    && data.app_monetization?.android?.pageListsToggle != 0
                    && data.app_monetization?.android?.pageListsAds != null
                    && data.app_monetization?.android?.pageListsAds?.size!! > 0
                    && !data.app_monetization?.android?.pageListsAds?.get(0)?.ad_unit_id.isNullOrEmpty()
                ) {
                    val pageListAd = data.app_monetization?.android?.pageListsAds!![0]
                    val adUnitId = pageListAd.ad_unit_id!!
                    val adPosition = pageListAd.ad_position!!
                    val topAdView = binding.pageList.getTopAdView()
                    val bottomAdView = binding.pageList.getBottomAdView()
                    AppState.log("No Ad---- $adUnitId ---- $adPosition,$topAdView,$bottomAdView ")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs when the network is up or demo mode is on. The fetch is launched in viewModelScope, and
     * its result reaches the state observer rather than this method.
     */
    private fun fetchPages(token: String) {
        if (AppState.isNetworkAvailable(requireContext()) || AppConfig.isDemoMode) {
            binding.pageList.showContent(viewSettings)
            val viewModel = viewModel as PageListViewModel
            viewModel.viewModelScope.launch { viewModel.fetchPagesData(token) }
        } else {
            binding.pageList.showNoNetwork()
            binding.pageList.hideLoading()
        }
    }

    /**
     * Recursive search for the page's own level: it starts at 0 and steps up by one until
     * currLevel equals homeData.level, then files the entry there. A page with level 2 is tried at
     * 0, then 1, and is added at 2. A page with no level or a negative one is not added.
     */
    fun addPageToLevel(homeData: GetAllPagesResponseList, currLevel: Int) {
        try {
            val pageItem = PageEntry()

            if (homeData.level != null && homeData.level == currLevel) {
                pageItem.title = homeData.title
                pageItem.id = homeData.id
                pageItem.parent = homeData.parent
                topLevelItems.add(pageItem)

                // An existing list for this level is reused, so entries build up: two level-1
                // pages give levelMap[1] = [first, second].
                var levelItems = ArrayList<PageEntry>()
                try {
                    if (levelMap.containsKey(currLevel)) {
                        levelItems =
                            levelMap[currLevel]!!
                    }
                    levelItems.add(pageItem)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                levelMap[currLevel] = levelItems
                return
            }

            // The recursion is one call deeper for each level, so a page at level n takes n + 1
            // calls.
            if (homeData.level != null && homeData.level > currLevel) addPageToLevel(homeData, currLevel + 1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // Links children to parents across all levels
    fun linkChildrenToParents() {
        // Works from the deepest level upward, so each entry already has its own children when it
        // is attached to its parent. Example: {0: [A], 1: [B], 2: [C]} attaches C to B at i = 2,
        // then B to A at i = 1. The levels must run from 0 to size - 1 with no gap, or
        // levelMap[nextLevel]!! throws; the catch then stops linking the remaining levels.
        try {
            for (i in levelMap.size - 1 downTo 1) {
                val nextLevel = i - 1
                val pageItems = levelMap[i]
                val previousLevelItems = levelMap[nextLevel]!!

                for (pageItem in pageItems!!) {
                    AppState.log("Level Parent ID------- " + pageItem.parent)
                    val parent = pageItem.parent

                    for (previousIndex in previousLevelItems.indices) {
                        // Matching is by id, so a child is attached to every entry at the level
                        // above that shares its parent id.
                        if (previousLevelItems[previousIndex].id == parent) {
                            val parentItem = previousLevelItems[previousIndex]
                            if (parentItem.children != null) {
                                if (!parentItem.children!!.isEmpty()) {
                                    // Builds a new list holding the old children plus this one, so
                                    // the children are never changed in place.
                                    val newList = ArrayList<PageEntry>()
                                    newList.addAll(parentItem.children!!)
                                    newList.add(pageItem)
                                    parentItem.children = newList
                                }
                            } else {
                                // The first child gets a one-element list.
                                parentItem.children = listOf(pageItem)
                                previousLevelItems[previousIndex] = parentItem
                            }

                        }
                    }
                }

                if (nextLevel <= 0) break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    fun applyCmsSettings() {
        // Starts from fresh defaults, so missing settings or cms_settings leave the defaults in
        // place.
        viewSettings = PageViewSettings()
        val setting: SettingsResponse? =
            AppSettingsStore.getInstance().loadSettings(requireContext())
        if (setting == null || setting.cms_settings == null) {
            return
        }
        val cms: CMSSettings? = setting.cms_settings
        // "layout-1" maps to layout type "2"; every other value, including null, maps to "1".
        if (cms?.layout == "layout-1") {
            viewSettings.layoutType = "2"
        } else if (cms?.layout == "layout-0") {
            viewSettings.layoutType = "1"
        } else {
            viewSettings.layoutType = "1"
        }
        viewSettings.backgroundColor = AppConfig.toColor(cms?.backgroundColorObject?.app_data)
        // Uses the first color of the parsed text style, or a default ColorValue when there is
        // none.
        viewSettings.textColor = AppConfig.toTextStyle(cms?.textColorObject?.app_data)?.colors?.get(0) ?: ColorValue()
        viewSettings.tileBackgroundColor = AppConfig.toColor(cms?.tileBackColorObject?.app_data )
    }

    /**
     * Entries with no children do nothing. The children go through AppSettingsStore.recentSearches
     * rather than the bundle, so each arrow tap replaces what was stored there before. fromPages
     * makes the new instance skip fetching, and postTitle becomes its heading.
     */
    override fun onArrowClicked(positionItem: PageEntry) {
        AppState.log("Arrow clicked")
        val pages = positionItem.children
        if (pages != null && pages.isNotEmpty()) {
            val fragment = PageListFragment()
            AppSettingsStore.getInstance().recentSearches = pages
            val bundle = Bundle()
            bundle.putBoolean("fromPages", true)
            bundle.putString("postTitle", positionItem.title)
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }
}
