/*
 * Builds a browsable advancement catalogue from three sources: the local AscensionIndex, curated
 * ModAchievements entries and any other displayable node held by the advancements object.
 * Everything is merged into Card records, narrowed and sorted into filtered, and drawn as a
 * header, a sidebar of filter widgets, a scrolling card grid and a detail well. Opening the screen
 * restores the static View, then runs rebuildCards, applyFilters and layout, in that order,
 * because each step reads what the one before it produced. Listener callbacks and widget actions
 * only set the rebuild or refilter flags, and the next render call consumes them. Widgets, tabs
 * and every layout rect are recreated wholesale by layout, which also runs again whenever the
 * selection or the tab page changes.
 */
package dev.ascension.client.screen;

import dev.ascension.client.ModAchievements;
import dev.ascension.goal.Goal;
import dev.ascension.goal.GoalType;
import dev.ascension.goal.MetaCounts;
import dev.ascension.index.AscensionIndex;
import dev.ascension.mixin.ClientAdvancementsAccessor;
import dev.ascension.rarity.Rarity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_167;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_185;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3469;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_632;
import net.minecraft.class_6382;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_8781;

/**
 * The Ascension advancement browser, built as one flat, dense page:
 *
 * <ul>
 *   <li>Rarity is paint, not text. A coloured ribbon runs the left edge of
 *       every cell and a progress bar along its bottom; rarity filtering is a
 *       row of slim bars in the rail, each showing how much of it is done.</li>
 *   <li>Everything is always on screen: search, filters, the grid and a live
 *       detail well, docked right when the window is wide enough, collapsed to
 *       a strip across the bottom when it is not.</li>
 * </ul>
 */
public class AscensionAdvancementsScreen extends class_437 implements class_632.class_633 {

   // === Palette ============================================================

   private static final int SCRIM = 0xE8050609;

   private static final int PANEL = 0xFF0E1015; // rail
   private static final int PANEL_SOFT = 0xFF151920; // cells
   private static final int PANEL_INNER = 0xFF1C212A; // raised inside panels
   private static final int LINE = 0xFF2A3038; // region divider
   private static final int LINE_SOFT = 0xFF1F242B; // cell edge
   private static final int TEXT = 0xFFEBEEF3;
   private static final int TEXT_SOFT = 0xFFA3AAB5;
   private static final int TEXT_FAINT = 0xFF6B737E;
   private static final int GOLD = 0xFFE4C173; // brand colour
   private static final int TRACK = 0xFF232830;
   private static final int TAB_IDLE = 0xFF7C8B9F;
   private static final int PASS_SCRIM = 0x66000000; // dims cells not yet unlocked

   // === Module-wide view memory ===========================================

   /**
    * Filters survive a close-and-reopen; the selection is remembered by id and
    * re-resolved.
    */
   private static final class View {

      /**
       * The screen copies these fields into its own state on first init and writes them back in
       * method_25432, so they are never read while a screen is open.
       */
      private String query = "";
      private Rarity rarity;
      private String category;
      private int status;
      private int sort;
      /**
       * Index into the tab label list where the visible tabs start, with 0 meaning the All tab
       * comes first.
       */
      private int page;
      private double scroll;
      /**
       * Kept as an id because Card instances are recreated on every rebuild; rebuildCards resolves
       * it once and then resets it to null.
       */
      private class_2960 selected;
   }

   /**
    * Static, so one View is shared by every instance of the screen for as long as the class is
    * loaded.
    */
   private static final View view = new View();

   // === Data ===============================================================

   /** One grid cell: framework data plus live progress. */
   private record Card(
      class_2960 id,
      class_8779 holder,
      Rarity rarity,
      Goal goal,
      class_2561 title,
      class_2561 description,
      class_1799 icon,
      String category,
      String search,
      boolean done,
      int amount,
      int required,
      boolean foreign,
      String frame) {

      /**
       * A done card reports full even when its amount falls short. Otherwise the result is amount
       * over required, clamped to 0..1: 3 of 8 gives 0.375, and 12 of 8 clamps to 1. A required of
       * zero or less yields 0 instead of dividing by zero.
       */
      float ratio() {
         if (done) {
            return 1f;
         }
         return required <= 0 ? 0f : class_3532.method_15363((float) amount / required, 0f, 1f);
      }

      boolean untouched() {
         return !done && amount <= 0;
      }

      /**
       * Foreign cards are all built with Rarity.COMMON, so their colour comes from their
       * namespace, which is stored in category, and not from their rarity.
       */
      int accent() {
         return foreign ? modAccent(category) : rarity.color();
      }

      /**
       * Follows the same split as accent: the mod's display name for foreign cards, the rarity's
       * name for indexed ones.
       */
      class_2561 group() {
         return foreign ? modName(category) : rarity.displayName();
      }
   }

   private final AscensionIndex index = AscensionIndex.client();
   /**
    * Holds indexed cards first, then curated ones, then the remaining server nodes. filtered is
    * the shown subset in sort order; grid positions, keyboard moves and cardAt all index into
    * filtered.
    */
   private final List<Card> cards = new ArrayList<>();
   private final List<Card> filtered = new ArrayList<>();

   /**
    * These tracking lists are cleared and refilled on every layout pass, together with the widgets
    * they point at.
    */
   private final List<class_339> rarityRows = new ArrayList<>();
   private final List<class_339> statusButtons = new ArrayList<>();
   private final List<class_339> sortButtons = new ArrayList<>();
   private final List<class_339> tabs = new ArrayList<>();

   /**
    * Per rarity, slot 0 counts done cards and slot 1 counts all cards. Only indexed cards are
    * counted, because foreign cards are appended after the counting loop.
    */
   private final Map<Rarity, int[]> rarityProgress = new EnumMap<>(Rarity.class);
   /**
    * Insertion-ordered: indexed categories first, then namespaces from foreign cards. This order
    * becomes the tab order.
    */
   private final Set<String> groups = new LinkedHashSet<>();
   /**
    * Namespaces that came from foreign cards; categoryLabel shows a mod name for these instead of
    * a translated category key.
    */
   private final Set<String> modNamespaces = new LinkedHashSet<>();

   private class_342 search;
   /**
    * Recorded by layout so drawSidebar can print the rarity heading above the rows without
    * recomputing the stack.
    */
   private int rarityLabelY;

   /**
    * method_25426 registers this screen as its listener and method_25432 passes null, so the
    * callbacks below only fire while the screen is set up.
    */
   private final class_632 advancements;

   // === State ==============================================================

   private String query = "";
   /**
    * Null means no rarity filter. The same holds for categoryFilter, where null also marks the All
    * tab as active.
    */
   private Rarity rarityFilter;
   private String categoryFilter;
   private int statusFilter;
   private int sortMode;
   /**
    * Drives both the detail well and the layout: docking and strip height depend on whether this
    * is null, which is why select re-runs layout.
    */
   private Card selected;
   /**
    * Recomputed from the mouse position on every frame before the grid is drawn.
    */
   private Card hovering;

   private int categoryPage;
   private double scroll;
   /**
    * doneTotal and catalogueSize count indexed cards only; the header prefers them so foreign
    * cards never change its total.
    */
   private int doneTotal;
   private int catalogueSize;
   /**
    * Done cards among filtered, recounted on every applyFilters run for the sidebar summary.
    */
   private int shownDone;
   /**
    * True when at least one indexed id resolved to a holder on the advancements object; it picks
    * the hint text and its colour.
    */
   private boolean serverCatalogue;

   /**
    * Dirty flags consumed at the start of the next render, so a burst of events costs one pass.
    * rebuild starts true, so the first frame rebuilds again after init.
    */
   private boolean refilter = true;
   private boolean rebuild = true;

   // === Layout =============================================================

   private boolean compact;
   private int pad;
   private int headerH;
   private int sidebarW;
   /**
    * The region right of the sidebar and below the tabs, which layout splits between the grid and
    * the detail well.
    */
   private int contentX, contentY, contentW, contentH;
   private int gridX, gridY, gridW, gridH;
   /**
    * Initial values only matter until the first layout, which recomputes both.
    */
   private int cardW = 200;
   private int columns = 1;
   private int detailX, detailY, detailW, detailH;
   private boolean detailDocked;

   /**
    * The row pitch CARD_H + GAP = 47 is shared by drawing, scrolling, scrollTo, cardAt and
    * clampScroll, so all of them must agree on it.
    */
   private static final int CARD_H = 42;
   private static final int CARD_MIN_W = 186;
   private static final int GAP = 5;
   private static final int TAB_H = 16;
   private static final int ROW_H = 15;
   private static final int DETAIL_W = 178;
   /**
    * Upper bound on the strip height; layout shrinks the strip further on short screens.
    */
   private static final int DETAIL_STRIP_H = 84;

   /**
    * Each status value also indexes STATUS_KEYS, which forms the translation key
    * "ascension.ui.status.<key>" for its segment.
    */
   private static final int STATUS_ALL = 0;
   private static final int STATUS_DONE = 1;
   private static final int STATUS_PROGRESS = 2;
   private static final int STATUS_LOCKED = 3;
   private static final String[] STATUS_KEYS = {"all", "done", "progress", "locked"};

   /**
    * sortMode indexes SORT_KEYS for its label and cycles modulo SORT_KEYS.length, so adding a key
    * adds a mode to the cycle.
    */
   private static final int SORT_RARITY = 0;
   private static final int SORT_PROGRESS = 1;
   private static final int SORT_NAME = 2;
   private static final String[] SORT_KEYS = {"rarity", "progress", "name"};

   /**
    * Namespace to display name cache, static and concurrent, so all screen instances share one
    * lookup per namespace.
    */
   private static final Map<String, class_2561> MOD_NAMES = new ConcurrentHashMap<>();

   public AscensionAdvancementsScreen(class_632 advancements) {
      super(class_2561.method_43471("ascension.ui.title"));
      this.advancements = advancements;
   }

   @Override
   protected void method_25426() {
      // Registering first lets later node and progress callbacks set rebuild while the screen is
      // open.
      advancements.method_2862(this);

      // Only the first init restores the saved view. A resize runs init again and keeps the
      // current filters and scroll.
      if (search == null) {
         query = view.query;
         rarityFilter = view.rarity;
         categoryFilter = view.category;
         statusFilter = view.status;
         sortMode = view.sort;
         categoryPage = view.page;
         scroll = view.scroll;
      }

      // This must run before the two checks below, because it refills groups.
      rebuildCards();

      // A remembered category that no card carries any more would leave the grid empty, so the
      // filter falls back to All.
      if (categoryFilter != null && !groups.contains(categoryFilter)) {
         categoryFilter = null;
      }
      // Likewise a restored tab page past the last tab starts over at the All tab.
      if (categoryPage > groups.size()) {
         categoryPage = 0;
      }
      // applyFilters runs before layout because layout ends with clampScroll, which reads the size
      // of filtered.
      applyFilters();
      layout();
   }

   /** Lays out every widget and rect for the current size and content. */
   private void layout() {
      // Compact mode uses smaller padding, header, rows and search box, and limits the category
      // tabs to a single row.
      compact = field_22790 < 262 || field_22789 < 372;
      pad = compact ? 5 : 8;
      headerH = compact ? 24 : 30;
      // A quarter of the width clamped to 132..190; for example, a width of 640 gives 160.
      sidebarW = class_3532.method_15340(field_22789 / 4, 132, 190);
      // Leave room for the detail panel on the right.
      sidebarW = Math.min(sidebarW, Math.max(96, field_22789 - CARD_MIN_W - DETAIL_W - pad * 4));
      contentX = pad + sidebarW + pad;
      contentW = Math.max(80, field_22789 - contentX - pad);

      // Read before the widgets are cleared, because the new search box replaces the old one.
      // Without this, every relayout for paging, selection or resize would drop keyboard focus
      // from the box.
      final boolean queryFocused = search != null && search.method_25370();
      method_37067();
      method_48267();
      rarityRows.clear();
      statusButtons.clear();
      sortButtons.clear();
      tabs.clear();

      int rowH = compact ? 13 : ROW_H;
      final int x = pad;
      int y = headerH + pad;

      // Search
      search = new class_342(field_22793, x, y, sidebarW, compact ? 14 : TAB_H, class_2561.method_43471("ascension.ui.search"));
      search.method_47404(class_2561.method_43471("ascension.ui.search"));
      search.method_1880(48);
      // The responder only records the text and raises refilter; the filtering itself waits for
      // the next render.
      search.method_1863(value -> {
         query = value;
         refilter = true;
      });
      // Refills the fresh box with the current query, so a relayout keeps the typed text.
      search.method_1852(query);
      method_37063(search);
      if (queryFocused) {
         method_25395(search);
      }
      // Every y step in this column is repeated in sidebarFooterY. Change both together, or the
      // completion summary lands on top of the buttons.
      y += search.method_25364() + 2;

      // Rarity rows
      rarityLabelY = y;
      y += 10;
      for (Rarity tier : Rarity.TIERS) {
         RarityRow row = new RarityRow(x, y, sidebarW, rowH, tier);
         rarityRows.add(row);
         method_37063(row);
         y += rowH + 1;
      }
      y += compact ? 3 : 5;

      // Status segments
      int segW = Math.max(20, (sidebarW - 6) / 4);
      for (int i = 0; i < STATUS_KEYS.length; i++) {
         // A final copy of i is needed so that each segment's lambdas capture their own status
         // value.
         final int status = i;
         SegButton seg = new SegButton(x + i * (segW + 2), y, segW, rowH,
            class_2561.method_43471("ascension.ui.status." + STATUS_KEYS[i]), () -> statusFilter == status, () -> {
            statusFilter = status;
            refilter = true;
         });
         statusButtons.add(seg);
         method_37063(seg);
      }
      y += rowH + 3;

      // Sort + reset
      method_37063(new FlatButton(x, y, sidebarW, rowH, this::sortLabel, () -> GOLD, () -> {
         sortMode = (sortMode + 1) % SORT_KEYS.length;
         refilter = true;
      }));
      y += rowH + 3;
      // Reset clears rarity, category, status, search and scroll, but keeps the sort mode and the
      // tab page.
      method_37063(new FlatButton(x, y, sidebarW, rowH, () -> class_2561.method_43471("ascension.ui.reset"), () -> TEXT_SOFT, this::resetFilters));

      // Close button at the far right of the header bar.
      method_37063(new FlatButton(field_22789 - pad - 15, (headerH - 13) / 2, 15, 13, () -> class_2561.method_43470("×"), () -> TEXT_SOFT, this::method_25419));

      // Category tabs (first row plus a second row when there is room)
      List<class_2561> labels = new ArrayList<>();
      // Label 0 is the All tab, and label i from 1 upward maps to categories.get(i - 1); the
      // addTab call below relies on this offset.
      labels.add(class_2561.method_43471("ascension.ui.all"));
      List<String> categories = new ArrayList<>(groups);
      for (String category : categories) {
         labels.add(categoryLabel(category));
      }

      int maxRows = compact || field_22789 < 470 ? 1 : 2;
      // Paging is needed when fewer tabs fit in one full-width row than remain from categoryPage.
      // For example, with 10 left and 6 fitting, paging is on and each row gives up 38 pixels for
      // the two 16-pixel arrows.
      boolean paging = fillRow(labels, categoryPage, contentW) < labels.size() - categoryPage;
      int rowLimit = contentW - (paging ? 38 : 0);

      int tabY = headerH + pad;
      int rowX = contentX;
      int row = 0;
      // Starting one before the page keeps the step below at least 1 even when no tab gets placed.
      int lastShown = categoryPage - 1;
      for (int i = categoryPage; i < labels.size(); i++) {
         int tw = tabWidth(labels.get(i));
         // A row wraps only once it already holds a tab, so the first tab of each row is always
         // placed even if it exceeds rowLimit.
         if (rowX + tw > contentX + rowLimit && rowX > contentX) {
            row++;
            // Once maxRows are full, the remaining tabs are reached only through the arrows.
            if (row >= maxRows) {
               break;
            }
            rowX = contentX;
            tabY += TAB_H + 2;
         }
         tabs.add(addTab(labels.get(i), i == 0 ? null : categories.get(i - 1), rowX, tabY));
         rowX += tw + 3;
         lastShown = i;
      }

      if (paging) {
         // The step equals the number of tabs shown on this page, so ">" starts at the first
         // hidden tab. "<" moves back by the current page's count, clamped at 0.
         int step = Math.max(1, lastShown - categoryPage + 1);
         int arrowY = headerH + pad;
         if (categoryPage > 0) {
            method_37063(new FlatButton(contentX + contentW - 36, arrowY, 16, TAB_H, () -> class_2561.method_43470("<"), () -> TEXT_SOFT, () -> {
               categoryPage = Math.max(0, categoryPage - step);
               // Tabs are widgets created only by layout, so changing the page has to rebuild them
               // right away.
               layout();
            }));
         }
         if (lastShown < labels.size() - 1) {
            method_37063(new FlatButton(contentX + contentW - 18, arrowY, 16, TAB_H, () -> class_2561.method_43470(">"), () -> TEXT_SOFT, () -> {
               categoryPage += step;
               layout();
            }));
         }
      }

      // tabY already points at the second tab row when one was used, so the content starts below
      // whichever row came last.
      contentY = tabY + TAB_H + (compact ? 3 : 5);
      contentH = Math.max(48, field_22790 - contentY - pad);

      // Detail well: docked right when wide, strip across the bottom otherwise.
      detailDocked = selected != null && contentW >= 399;
      if (detailDocked) {
         detailX = contentX + contentW - DETAIL_W;
         detailY = contentY;
         detailW = DETAIL_W;
         detailH = contentH;
         gridX = contentX;
         gridY = contentY;
         gridW = detailX - GAP - contentX;
         gridH = contentH;
      } else {
         // The strip is 0 pixels tall with no selection. Otherwise it is at most 84 pixels and
         // leaves the grid at least 74: for example, contentH 140 gives min(84, 66) = 66.
         int stripH = selected == null ? 0 : Math.min(DETAIL_STRIP_H, Math.max(0, contentH - 74));
         detailX = contentX;
         detailY = contentY + contentH - stripH;
         detailW = contentW;
         detailH = stripH;
         gridX = contentX;
         gridY = contentY;
         gridW = contentW;
         gridH = Math.max(40, contentH - stripH - GAP);
      }

      // Columns are as many as fit at the minimum width, and the spare width is shared out among
      // them. For example, gridW 600 gives 605 / 191 = 3 columns of (600 - 10) / 3 = 196 pixels.
      columns = Math.max(1, (gridW + GAP) / (CARD_MIN_W + GAP));
      cardW = (gridW - (columns - 1) * GAP) / columns;
      // Grid height and column count may both have changed, so the scroll offset is pulled back
      // into range.
      clampScroll();
   }

   /**
    * Text width plus 12 pixels of padding, capped at the content width so that a single tab never
    * overflows a row.
    */
   private int tabWidth(class_2561 label) {
      return Math.min(field_22793.method_27525(label) + 12, contentW);
   }

   /** How many tabs starting at {@code from} fit in {@code rowWidth} pixels. */
   private int fillRow(List<class_2561> labels, int from, int rowWidth) {
      int used = 0;
      int count = 0;
      for (int i = from; i < labels.size(); i++) {
         int tw = tabWidth(labels.get(i)) + 3;
         // A rowWidth of 0 falls back to contentW, and the 3-pixel gap is counted after every tab,
         // including the last.
         if (used + tw > (rowWidth == 0 ? contentW : rowWidth)) {
            break;
         }
         used += tw;
         count++;
      }
      // At least one tab is always reported, matching layout, which places the first tab of a row
      // even when it overflows.
      return Math.max(1, count);
   }

   private class_339 addTab(class_2561 label, String category, int x, int y) {
      // A null category stands for the All tab, which is active exactly when no category filter is
      // set.
      Tab tab = new Tab(x, y, tabWidth(label), TAB_H, label, () -> category == null ? categoryFilter == null : category.equals(categoryFilter), () -> {
         // Clicking the active category tab toggles back to All, and clicking All always clears
         // the filter. Either way the grid returns to the top.
         categoryFilter = category != null && !category.equals(categoryFilter) ? category : null;
         scroll = 0;
         refilter = true;
      });
      method_37063(tab);
      return tab;
   }

   private void resetFilters() {
      rarityFilter = null;
      categoryFilter = null;
      statusFilter = STATUS_ALL;
      if (search != null) {
         search.method_1852("");
      }
      scroll = 0;
      refilter = true;
   }

   @Override
   public void method_25432() {
      advancements.method_2862(null);
      // The selection is stored by id, and the next screen's rebuildCards resolves it back to a
      // card.
      view.query = query;
      view.rarity = rarityFilter;
      view.category = categoryFilter;
      view.status = statusFilter;
      view.sort = sortMode;
      view.page = categoryPage;
      view.scroll = scroll;
      view.selected = selected == null ? null : selected.id();
   }

   @Override
   public void method_25419() {
      field_22787.method_1507(null);
   }

   // === Catalogue ==========================================================

   /** Merges the server catalogue with the local index into one card list. */
   private void rebuildCards() {
      // Progress entries are keyed by holder object, not by id, so the lookups below need the
      // resolved holder.
      Map<class_8779, class_167> progressMap = ((ClientAdvancementsAccessor) advancements).ascension$progress();
      // Without a player, goal progress is not computed and only completion from the progress map
      // marks a card done.
      class_746 player = field_22787 == null ? null : field_22787.field_1724;
      class_3469 stats = player == null ? null : player.method_3143();

      List<Card> raw = new ArrayList<>(index.entries().size());
      boolean fromServer = false;
      for (var entry : index.entries().entrySet()) {
         class_2960 id = entry.getKey();
         AscensionIndex.Entry data = entry.getValue();
         class_8779 holder = advancements.method_53815(id);
         // Becomes true as soon as any indexed id resolves to a holder.
         fromServer |= holder != null;

         // Title, description and icon from the index take priority; the holder's display only
         // fills in the ones that are missing.
         class_2561 title = data.title().orElse(null);
         class_2561 description = data.description().orElse(null);
         class_1799 icon = null;
         if (data.icon().isPresent()) {
            class_1792 item = class_7923.field_41178.method_63535(data.icon().get());
            // A null lookup result, or one equal to class_1802.field_8162, leaves the icon unset
            // so that the holder's display can supply one.
            if (item != null && item != class_1802.field_8162) {
               icon = new class_1799(item);
            }
         }

         if (holder != null) {
            class_185 display = holder.comp_1920().comp_1913().orElse(null);
            if (display != null) {
               if (display.method_824()) {
                  // Secret nodes stay out of the catalogue.
                  continue;
               }
               if (title == null) {
                  title = display.method_811();
               }
               if (description == null) {
                  description = display.method_817();
               }
               if (icon == null) {
                  icon = display.method_821();
               }
            }
         }
         // Entries still lacking a title or an icon after both sources are consulted are left out.
         if (title == null || icon == null) {
            continue;
         }

         class_167 progress = holder == null ? null : progressMap.get(holder);
         // Completion in the progress map marks a card done whatever its goal reports.
         boolean vanillaDone = progress != null && progress.method_740();
         Goal goal = data.goal().orElse(null);

         int amount = 0;
         int required = 0;
         boolean done = vanillaDone;
         if (goal != null) {
            required = goal.amount();
            // Meta goals count other cards, so this pass leaves them at amount 0 and the second
            // loop resolves them. Other goals are done once amount reaches required, for example 5
            // of 5.
            if (!isMeta(goal.type()) && player != null) {
               amount = goal.progress(player, stats, MetaCounts.EMPTY);
               done = done || amount >= required;
            }
         }

         String category = categoryOf(id);
         raw.add(new Card(id, holder, data.rarity(), goal, title, description, icon, category,
            searchText(id, goal, data.rarity(), category, title), done, amount, required, false, ""));
      }

      // Counts for the meta goals, then a second pass that resolves them.
      Map<Rarity, Integer> doneRarities = new EnumMap<>(Rarity.class);
      // Only cards already done after the first pass are counted, so a meta goal does not see
      // other meta goals that complete in the second pass.
      Map<String, Integer> doneCategories = new LinkedHashMap<>();
      for (Card card : raw) {
         if (card.done()) {
            doneRarities.merge(card.rarity(), 1, Integer::sum);
            doneCategories.merge(card.category(), 1, Integer::sum);
         }
      }
      MetaCounts meta = new MetaCounts(doneRarities, doneCategories);

      // Shared state is cleared only after the first pass, which reads none of it.
      cards.clear();
      rarityProgress.clear();
      groups.clear();
      modNamespaces.clear();
      doneTotal = 0;
      serverCatalogue = fromServer;
      for (Card card : raw) {
         Card resolved = card;
         // Records are immutable, so a resolved meta card is built as a new Card with its computed
         // amount and completion.
         if (card.goal() != null && isMeta(card.goal().type()) && player != null) {
            int amount = card.goal().progress(player, stats, meta);
            boolean done = card.done() || amount >= card.goal().amount();
            resolved = new Card(card.id(), card.holder(), card.rarity(), card.goal(), card.title(), card.description(),
               card.icon(), card.category(), card.search(), done, amount, card.goal().amount(), false, "");
         }
         cards.add(resolved);

         // Creates the done/total pair on first use, which is why the done branch below can use a
         // plain get.
         rarityProgress.computeIfAbsent(resolved.rarity(), r -> new int[2])[1]++;
         groups.add(resolved.category());
         if (resolved.done()) {
            doneTotal++;
            rarityProgress.get(resolved.rarity())[0]++;
         }
      }
      // Taken before foreign cards are appended, so it counts indexed cards only.
      catalogueSize = cards.size();

      // Fold in advancements we know nothing about: authored ones shipped by
      // mods to the curated page, and everything else the server sent along.
      Map<class_2960, ModAchievements.Entry> curated = ModAchievements.all();
      for (ModAchievements.Entry entry : curated.values()) {
         class_8779 holder = advancements.method_53815(entry.id());
         class_167 progress = holder == null ? null : progressMap.get(holder);
         // Hidden curated entries appear only once their progress is complete.
         if (entry.hidden() && (progress == null || !progress.method_740())) {
            continue;
         }
         cards.add(foreignCard(entry.id(), holder, entry.title(), entry.description(), entry.icon(), entry.frame(), progress));
      }
      for (class_8781 node : advancements.method_53814().method_53693()) {
         class_8779 holder = node.method_53649();
         // Ids already covered by the index or the curated set are skipped, even indexed ones that
         // were dropped above, so no id ever gets two cards.
         if (index.entries().containsKey(holder.comp_1919()) || curated.containsKey(holder.comp_1919())) {
            continue;
         }
         class_185 display = holder.comp_1920().comp_1913().orElse(null);
         if (display == null) {
            continue;
         }
         class_167 progress = progressMap.get(holder);
         // Nodes flagged by method_824 are shown only once done, the same rule the curated loop
         // applies to hidden entries.
         if (display.method_824() && (progress == null || !progress.method_740())) {
            continue;
         }
         // The frame string stored here is what categoryLine matches against "challenge" and
         // "goal".
         cards.add(foreignCard(holder.comp_1919(), holder, display.method_811(), display.method_817(), display.method_821(),
            display.method_815().method_15434(), progress));
      }

      // Keep the detail well on the same entry across a refresh.
      class_2960 keep = selected == null ? view.selected : selected.id();
      // view.selected is consulted only on the first rebuild after opening, then cleared; later
      // rebuilds keep the current id, and a cleared selection stays cleared. An id that no longer
      // matches any card clears the selection.
      selected = keep == null ? null : cards.stream().filter(card -> card.id().equals(keep)).findFirst().orElse(null);
      view.selected = null;
   }

   /** A card for one advancement outside the local index. */
   private Card foreignCard(
      class_2960 id, class_8779 holder, class_2561 title, class_2561 description, class_1799 icon,
      String frame, class_167 progress) {
      // Amount counts the first iterable's elements, and required adds the second's count to it: 2
      // and 3 give 2 of 5.
      boolean done = progress != null && progress.method_740();
      int amount = progress == null ? 0 : count(progress.method_734());
      int required = progress == null ? 0 : amount + count(progress.method_731());
      String namespace = id.method_12836();
      // As a side effect, the namespace gains a tab and is labelled by mod name through
      // modNamespaces.
      modNamespaces.add(namespace);
      groups.add(namespace);
      return new Card(id, holder, Rarity.COMMON, null, title, description, icon, namespace,
         searchText(id, null, Rarity.COMMON, namespace, title), done, amount, required, true, frame);
   }

   /** Applies the active filters and sort, then recounts the shown completions. */
   private void applyFilters() {
      // Trimmed and lowercased with Locale.ROOT, the same way searchText builds its text, so
      // matching ignores case.
      final String needle = query.trim().toLowerCase(Locale.ROOT);
      filtered.clear();
      for (Card card : cards) {
         if (rarityFilter != null && card.rarity() != rarityFilter) {
            continue;
         }
         if (categoryFilter != null && !categoryFilter.equals(card.category())) {
            continue;
         }
         // A true result skips the card. Done keeps finished cards. Progress keeps unfinished
         // cards with a positive requirement and some amount. Locked keeps unfinished cards with
         // no amount.
         if (switch (statusFilter) {
            case STATUS_DONE -> !card.done();
            case STATUS_PROGRESS -> card.done() || card.required() <= 0 || card.amount() <= 0;
            case STATUS_LOCKED -> card.done() || card.amount() > 0;
            default -> false;
         }) {
            continue;
         }
         // A plain substring test against the prebuilt search text; an empty needle keeps every
         // card.
         if (!needle.isEmpty() && !card.search().contains(needle)) {
            continue;
         }
         filtered.add(card);
      }

      filtered.sort(comparator());
      shownDone = 0;
      for (Card card : filtered) {
         if (card.done()) {
            shownDone++;
         }
      }
      // A narrower result can leave the offset past the last row, so it is clamped again.
      clampScroll();
   }

   private Comparator<Card> comparator() {
      // Each mode ends with the id as its last tie-break, which gives a total order so cards that
      // compare equal otherwise keep a fixed place in the grid.
      return switch (sortMode) {
         // Highest ratio first, done before unfinished at an equal ratio, then the higher tier
         // first.
         case SORT_PROGRESS -> Comparator.<Card>comparingDouble(card -> -card.ratio())
            .thenComparing(card -> card.done() ? 0 : 1)
            .thenComparing(card -> -card.rarity().tier())
            .thenComparing(card -> card.id().toString());
         // Case-insensitive title order.
         case SORT_NAME -> Comparator.<Card, String>comparing(card -> card.title().getString().toLowerCase(Locale.ROOT))
            .thenComparing(card -> card.id().toString());
         // Highest tier first, with unfinished cards ahead of done ones within a tier.
         default -> Comparator.<Card, Integer>comparing(card -> card.rarity().tier()).reversed()
            .thenComparing(card -> card.done() ? 1 : 0)
            .thenComparing(card -> card.id().toString());
      };
   }

   // === Rendering ==========================================================

   @Override
   public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
      // A rebuild re-runs the whole chain, because new cards can change the groups, the tabs and
      // the selection.
      if (rebuild) {
         rebuild = false;
         rebuildCards();
         applyFilters();
         layout();
      }
      if (refilter) {
         refilter = false;
         applyFilters();
      }

      graphics.method_25294(0, 0, field_22789, field_22790, SCRIM);
      drawHeader(graphics);
      drawSidebar(graphics);

      // Must come before drawGrid, which highlights the hovered card, and before drawHoverCard.
      hovering = cardAt(mouseX, mouseY);
      drawGrid(graphics, mouseX, mouseY);
      drawDetails(graphics);

      // Widgets are drawn after the grid and the detail well, and the hover card is drawn last so
      // it sits on top.
      super.method_25394(graphics, mouseX, mouseY, partialTick);
      drawHoverCard(graphics, mouseX, mouseY);
   }

   private void drawHeader(class_332 graphics) {
      graphics.method_25296(0, 0, field_22789, headerH, 0xFF1A1F27, PANEL);
      graphics.method_25294(0, headerH - 1, field_22789, headerH, LINE);

      int textY = (headerH - 8) / 2;
      class_2561 title = class_2561.method_43471("ascension.ui.title");
      graphics.method_51439(field_22793, title, pad, textY, GOLD, true);
      // Underline spanning exactly the title's text width.
      graphics.method_25294(pad, headerH - 3, pad + field_22793.method_27525(title), headerH - 1, Rarity.withAlpha(GOLD, 0.55f));

      // The indexed count is preferred, so foreign cards never change the header total. It falls
      // back to all cards only when the index yields none, and the done count with it.
      int total = catalogueSize > 0 ? catalogueSize : cards.size();
      int done = catalogueSize > 0 ? doneTotal : (int) cards.stream().filter(Card::done).count();
      float all = total == 0 ? 0f : (float) done / total;

      class_2561 stats = class_2561.method_43470(done + " / " + total);
      // The percentage is truncated, so 2 of 3 shows 66%.
      class_2561 ratioText = class_2561.method_43470((int) (all * 100) + "%");
      // The 20 pixels reserved at the right keep the numbers clear of the close button.
      int right = field_22789 - pad - 20 - field_22793.method_27525(stats);
      graphics.method_51439(field_22793, stats, right, textY, TEXT_SOFT, false);

      int barW = class_3532.method_15340(field_22789 / 5, 40, 140);
      int barX = right - 10 - barW;
      int barY = (headerH - 5) / 2;
      int titleEnd = pad + field_22793.method_27525(title) + 12;
      // The bar is drawn only when it clears the title, and the percentage only if there is still
      // room between the title and the bar.
      if (barX > titleEnd) {
         graphics.method_25294(barX, barY, barX + barW, barY + 5, TRACK);
         int fill = (int) (barW * all);
         if (fill > 0) {
            graphics.method_25294(barX, barY, barX + fill, barY + 5, GOLD);
         }
         graphics.method_73198(barX - 1, barY - 1, barW + 2, 7, LINE);
         if (barX - 6 - field_22793.method_27525(ratioText) > titleEnd) {
            graphics.method_51439(field_22793, ratioText, barX - 6 - field_22793.method_27525(ratioText), textY, GOLD, false);
         }
      }
   }

   private void drawSidebar(class_332 graphics) {
      int left = pad;
      int right = pad + sidebarW;
      graphics.method_25296(left - 3, headerH + pad - 4, right + 3, field_22790 - pad + 3, PANEL_SOFT, PANEL);
      graphics.method_73198(left - 3, headerH + pad - 4, sidebarW + 6, (field_22790 - pad + 3) - (headerH + pad - 4), LINE_SOFT);

      graphics.method_51439(field_22793, class_2561.method_43471("ascension.ui.rarities"), left + 1, rarityLabelY, TEXT_FAINT, false);

      // Completion summary sits below the last button when there is room.
      int summaryTop = sidebarFooterY();
      // The summary needs 26 pixels above the bottom padding, or it is skipped entirely.
      if (summaryTop + 26 > field_22790 - pad) {
         return;
      }
      graphics.method_25294(left, summaryTop, right, summaryTop + 1, LINE_SOFT);

      class_2561 shownLabel = class_2561.method_43469("ascension.ui.shown", filtered.size());
      graphics.method_51439(field_22793, shownLabel, left + 1, summaryTop + 5, TEXT_SOFT, false);
      float all = filtered.isEmpty() ? 0f : (float) shownDone / filtered.size();
      class_2561 summary = class_2561.method_43469("ascension.ui.completion", shownDone, filtered.size());
      // Trimmed to the sidebar width so that long translations do not spill into the grid.
      graphics.method_51433(field_22793, field_22793.method_27523(summary.getString(), sidebarW), left + 1, summaryTop + 17, TEXT_FAINT, false);
      int barY = summaryTop + 30;
      if (barY + 3 <= field_22790 - pad) {
         graphics.method_25294(left, barY, right, barY + 3, TRACK);
         int fill = (int) (sidebarW * all);
         if (fill > 0) {
            graphics.method_25294(left, barY, left + fill, barY + 3, GOLD);
         }
      }
   }

   /**
    * Repeats the stacking in layout and returns at least height - pad - 40, which pins the summary
    * near the bottom. For example, controls ending at 200 on a 480-pixel screen with pad 8 put it
    * at 432.
    */
   private int sidebarFooterY() {
      int rowH = compact ? 13 : ROW_H;
      int y = headerH + pad;
      y += (compact ? 14 : TAB_H) + 2; // search
      y += 10; // rarity label
      y += Rarity.TIERS.length * (rowH + 1);
      y += compact ? 3 : 5;
      y += 3 * (rowH + 3); // status + sort + reset
      return Math.max(y, field_22790 - pad - 40);
   }

   private void drawGrid(class_332 graphics, int mouseX, int mouseY) {
      graphics.method_25296(gridX - 1, gridY - 1, gridX + gridW + 1, gridY + gridH + 1, PANEL_SOFT, PANEL);
      graphics.method_73198(gridX - 2, gridY - 2, gridW + 4, gridH + 4, LINE_SOFT);

      if (filtered.isEmpty()) {
         class_2561 none = class_2561.method_43471("ascension.ui.empty");
         graphics.method_51439(field_22793, none, gridX + (gridW - field_22793.method_27525(none)) / 2, gridY + gridH / 2 - 4, TEXT_FAINT, false);
         return;
      }

      graphics.method_44379(gridX, gridY, gridX + gridW, gridY + gridH);
      int step = CARD_H + GAP;
      // Only rows in view are visited, plus one row of margin on each side. For example, scroll
      // 100 with gridH 300 visits rows 1 to 9.
      int firstRow = Math.max(0, (int) (scroll / step) - 1);
      int lastRow = (int) ((scroll + gridH) / step) + 1;
      // Ceiling division: 7 cards in 3 columns make 3 rows.
      int rowCount = (filtered.size() + columns - 1) / columns;

      for (int row = firstRow; row <= Math.min(lastRow, rowCount - 1); row++) {
         for (int column = 0; column < columns; column++) {
            int index = row * columns + column;
            if (index >= filtered.size()) {
               break;
            }
            int x = gridX + column * (cardW + GAP);
            int y = (int) (gridY + row * step - scroll);
            // Cards entirely above or below the grid are skipped; partly visible ones are still
            // drawn.
            if (y + CARD_H < gridY || y > gridY + gridH) {
               continue;
            }
            Card card = filtered.get(index);
            drawCard(graphics, card, x, y, card == hovering, card == selected);
         }
      }
      graphics.method_44380();
      drawScrollbar(graphics, rowCount);
   }

   private void drawScrollbar(class_332 graphics, int rowCount) {
      int totalHeight = rowCount * (CARD_H + GAP);
      // Returning here also guarantees that totalHeight - gridH is positive in the division below.
      if (totalHeight <= gridH) {
         return;
      }
      int railX = gridX + gridW + 2;
      graphics.method_25294(railX, gridY, railX + 2, gridY + gridH, TRACK);
      // The knob is proportional to the visible share, at least 12 pixels. For example, gridH 300
      // with 940 pixels of content gives 95.
      int knob = Math.max(12, (int) (gridH * ((float) gridH / totalHeight)));
      int knobY = gridY + (int) ((gridH - knob) * (scroll / (totalHeight - gridH)));
      graphics.method_25294(railX, knobY, railX + 2, knobY + knob, GOLD);
   }

   private void drawCard(class_332 graphics, Card card, int x, int y, boolean hover, boolean picked) {
      int accent = card.accent();
      // The selected look takes precedence over the hover look.
      int top = picked ? 0xFF262C38 : hover ? 0xFF1B2129 : 0xFF161A21;
      int bottom = picked ? 0xFF171B23 : PANEL;
      graphics.method_25296(x, y, x + cardW, y + CARD_H, top, bottom);

      // Dim cells that are not unlocked yet.
      if (!card.done()) {
         graphics.method_25294(x + 1, y + 1, x + cardW - 1, y + CARD_H - 1, PASS_SCRIM);
      }

      // Rarity ribbon on the left edge.
      int ribbon = card.done() ? accent : Rarity.withAlpha(accent, 0.5f);
      graphics.method_25294(x, y, x + 3, y + CARD_H, ribbon);
      graphics.method_73198(x, y, cardW, CARD_H, picked ? accent : hover ? LINE : LINE_SOFT);

      // Icon well.
      graphics.method_25294(x + 8, y + 6, x + 26, y + 24, PANEL_INNER);
      graphics.method_51427(card.icon(), x + 9, y + 7);

      int textX = x + 30;
      int textW = cardW - 38;
      graphics.method_51433(field_22793, fit(card.title(), textW), textX, y + 7, card.done() ? TEXT : TEXT_SOFT, false);

      // Shows the unlocked label once done, amount/required while a requirement is known, and
      // nothing otherwise.
      String progress = card.done() ? class_2561.method_43471("ascension.ui.unlocked").getString()
         : card.required() > 0 ? card.amount + "/" + card.required : "";
      // The group name's width shrinks by the progress text plus 6 pixels, so the two never
      // overlap.
      int progressW = progress.isEmpty() ? 0 : field_22793.method_1727(progress) + 6;
      graphics.method_51433(field_22793, fit(card.group(), textW - progressW), textX, y + 19, Rarity.withAlpha(accent, 0.85f), false);
      if (!progress.isEmpty()) {
         graphics.method_51433(field_22793, progress, x + cardW - 8 - field_22793.method_1727(progress), y + 19, card.done() ? accent : TEXT_FAINT, false);
      }

      // Bottom progress bar.
      int barY = y + CARD_H - 8;
      graphics.method_25294(textX, barY, x + cardW - 8, barY + 3, TRACK);
      // The fill spans from the text column to 8 pixels inside the right edge, scaled by ratio.
      int fill = (int) ((x + cardW - 8 - textX) * card.ratio());
      if (fill > 0) {
         graphics.method_25296(textX, barY, textX + fill, barY + 3, ribbon, Rarity.withAlpha(accent, 0.65f));
      }
   }

   private void drawDetails(class_332 graphics) {
      // The accent stripe is drawn even without a selection, in the divider colour.
      int accent = selected == null ? LINE : selected.accent();
      graphics.method_25296(detailX, detailY, detailX + detailW, detailY + detailH, 0xFF191D25, PANEL);
      graphics.method_73198(detailX - 1, detailY - 1, detailW + 2, detailH + 2, LINE_SOFT);
      graphics.method_25294(detailX, detailY, detailX + 2, detailY + detailH, accent);

      if (selected == null) {
         drawDetailHints(graphics);
         return;
      }
      if (detailDocked) {
         drawDockedDetails(graphics, selected);
      } else {
         drawStripDetails(graphics, selected);
      }
   }

   private void drawDetailHints(class_332 graphics) {
      int x = detailX + 8;
      int textW = detailW - 16;
      int y = detailY + 8;
      graphics.method_51439(field_22793, class_2561.method_43471("ascension.ui.select"), x, y, TEXT_FAINT, false);
      y += 12;
      // A non-empty list with no indexed id found on the advancements object shows the nomod text
      // in gold; every other case shows the plain hint.
      class_2561 body = serverCatalogue || cards.isEmpty()
         ? class_2561.method_43471("ascension.ui.select2")
         : class_2561.method_43471("ascension.ui.nomod");
      int color = serverCatalogue || cards.isEmpty() ? TEXT_FAINT : GOLD;
      for (class_5481 line : field_22793.method_1728(body, textW)) {
         // Text lines stop once the next one would run past the bottom of the well.
         if (y + 10 > detailY + detailH) {
            break;
         }
         graphics.method_51430(field_22793, line, x, y, color, false);
         y += 10;
      }
   }

   /** The detail well docked to the right of the card grid. */
   private void drawDockedDetails(class_332 graphics, Card card) {
      int accent = card.accent();
      int x = detailX + 8;
      int textW = detailW - 16;
      int y = detailY + 8;

      // Head: icon, title, group, category and the progress figure.
      String figure = fit(progressFigure(card), Math.max(40, textW - 54));
      int figureW = field_22793.method_1727(figure);
      graphics.method_25296(x - 4, y - 4, x + textW + 4, y + 33, PANEL_INNER, PANEL_SOFT);
      graphics.method_51427(card.icon(), x, y);
      graphics.method_51433(field_22793, fit(card.title(), textW - 24), x + 20, y + 1, TEXT, true);
      graphics.method_51433(field_22793, fit(card.group(), textW - 24), x + 20, y + 13, accent, false);
      graphics.method_51433(field_22793, fit(categoryLine(card), Math.max(16, textW - 24 - figureW - 8)), x + 20, y + 24, TEXT_FAINT, false);
      graphics.method_51433(field_22793, figure, x + textW - figureW, y + 24, card.done() ? accent : TEXT_SOFT, false);

      // Bar and source line sit at the bottom when the well is tall enough.
      int descTop = y + 40;
      // The bar sits 24 pixels above the bottom and is shown only when it is at least 5 pixels
      // below where the description starts.
      int barY = detailY + detailH - 24;
      boolean bar = barY >= descTop + 5;
      int sourceY = bar ? barY + 9 : detailY + detailH - 12;
      boolean source = sourceY >= descTop && sourceY + 8 <= detailY + detailH;
      int descBottom = bar ? barY - 4 : source ? sourceY - 4 : detailY + detailH - 4;
      // For example, a well with detailY 50 and detailH 200 gives descTop 98 and barY 226, so
      // description text runs to 222, which is 12 lines of 10 pixels.
      int lines = Math.max(0, (descBottom - descTop) / 10);
      int descY = descTop;
      if (lines > 0) {
         // A null description becomes empty text, so the wrap below yields nothing to draw.
         class_2561 description = card.description() == null ? class_2561.method_43473() : card.description();
         for (class_5481 line : field_22793.method_1728(description, textW)) {
            if (lines-- <= 0) {
               break;
            }
            graphics.method_51430(field_22793, line, x, descY, TEXT_SOFT, false);
            descY += 10;
         }
      }

      if (bar) {
         graphics.method_25294(x, barY, x + textW, barY + 5, TRACK);
         int fill = (int) (textW * card.ratio());
         if (fill > 0) {
            graphics.method_25294(x, barY, x + fill, barY + 5, accent);
         }
      }
      if (source) {
         graphics.method_51433(field_22793, fit(sourceLabel(card), textW), x, sourceY, TEXT_FAINT, false);
      }
   }

   /** The collapsed strip under the grid. */
   private void drawStripDetails(class_332 graphics, Card card) {
      int accent = card.accent();
      int x = detailX + 8;
      int y = detailY + 7;
      int right = detailX + detailW - 8;
      // The progress block sits beside the text from 250 pixels of width; below that it stacks
      // underneath.
      boolean sideBySide = detailW >= 250;
      // One third of the width clamped to 120..170 when side by side, otherwise the full inner
      // width.
      int blockW = sideBySide ? class_3532.method_15340(detailW / 3, 120, 170) : detailW - 16;
      boolean bar = detailH >= 40;
      boolean source = detailH >= 56;
      // The block holds the figure line, plus the bar at 40 pixels of height and the source line
      // at 56.
      int blockH = 10 + (bar ? 12 : 0) + (source ? 10 : 0);
      // The progress block sits centred on the right, or at the bottom when stacked.
      int blockY = sideBySide ? Math.max(y, detailY + (detailH - blockH) / 2)
         : Math.max(y, detailY + detailH - 6 - blockH);
      // When stacked, the text column stops 4 pixels above the block so that the two never
      // overlap.
      int columnBottom = sideBySide ? detailY + detailH - 6 : Math.max(y, blockY - 4);

      // The icon box scales with the strip, clamped to 16..24. An 84-pixel strip gives 24, with
      // the 16-pixel icon offset by 4.
      int iconBox = class_3532.method_15340(detailH - 14, 16, 24);
      int iconX = x + (iconBox - 16) / 2;
      int iconY = y + (iconBox - 16) / 2;
      graphics.method_25294(x, y, x + iconBox, y + iconBox, PANEL_INNER);
      graphics.method_51427(card.icon(), iconX, iconY);

      int tx = x + iconBox + 6;
      // Side by side, the text column ends where the block and its divider begin.
      int tw = Math.max(20, (sideBySide ? right - blockW - 16 : right) - tx);
      graphics.method_51433(field_22793, fit(card.title(), tw), tx, y, TEXT, true);

      int lineY = y + 12;
      // The group line is drawn only when it fits above the column bottom; the category line
      // follows it if at least 20 pixels remain.
      if (lineY + 8 <= columnBottom) {
         String group = fit(card.group(), tw);
         graphics.method_51433(field_22793, group, tx, lineY, accent, false);
         int room = tw - field_22793.method_1727(group) - 6;
         if (room >= 20) {
            graphics.method_51433(field_22793, fit(categoryLine(card), room), tx + field_22793.method_1727(group) + 6, lineY, TEXT_FAINT, false);
         }
         lineY += 12;
      }

      class_2561 description = card.description() == null ? class_2561.method_43473() : card.description();
      for (class_5481 line : field_22793.method_1728(description, tw)) {
         if (lineY + 8 > columnBottom) {
            break;
         }
         graphics.method_51430(field_22793, line, tx, lineY, TEXT_SOFT, false);
         lineY += 10;
      }

      if (sideBySide) {
         int splitX = right - blockW - 8;
         graphics.method_25294(splitX, detailY + 6, splitX + 1, detailY + detailH - 6, LINE_SOFT);
      }
      drawProgressBlock(graphics, card, right - blockW, blockW, blockY, bar, source, accent);
   }

   private void drawProgressBlock(class_332 graphics, Card card, int x, int width, int y,
      boolean bar, boolean source, int accent) {
      // The figure is right-aligned to the block, with the bar 12 pixels below it and the source
      // label 22 pixels below.
      String figure = fit(progressFigure(card), width);
      graphics.method_51433(field_22793, figure, x + width - field_22793.method_1727(figure), y, card.done() ? accent : TEXT_SOFT, false);
      if (bar) {
         int barY = y + 12;
         graphics.method_25294(x, barY, x + width, barY + 4, TRACK);
         int fill = (int) (width * card.ratio());
         if (fill > 0) {
            graphics.method_25294(x, barY, x + fill, barY + 4, accent);
         }
      }
      if (source) {
         String label = fit(sourceLabel(card), width);
         graphics.method_51433(field_22793, label, x + width - field_22793.method_1727(label), y + 22, TEXT_FAINT, false);
      }
   }

   private static String progressFigure(Card card) {
      if (card.done()) {
         return class_2561.method_43471("ascension.ui.unlocked").getString();
      }
      if (card.required() <= 0) {
         return class_2561.method_43471("ascension.ui.locked").getString();
      }
      // For example, 3 of 8 gives "3 / 8   38%", since Math.round turns 37.5 into 38.
      return card.amount() + " / " + card.required + "   " + Math.round(card.ratio() * 100) + "%";
   }

   private static class_2561 sourceLabel(Card card) {
      if (card.foreign()) {
         return class_2561.method_43469("ascension.ui.mod", modName(card.category()));
      }
      // Indexed cards without a goal get the vanilla label; those with one get the engine label.
      return card.goal() == null ? class_2561.method_43471("ascension.ui.vanilla") : class_2561.method_43471("ascension.ui.engine");
   }

   private static class_2561 modName(String namespace) {
      // The result is cached per namespace, including the fallback. The raw namespace is used when
      // no mod container matches or when the lookup throws.
      return MOD_NAMES.computeIfAbsent(namespace, id -> {
         try {
            return FabricLoader.getInstance()
               .getModContainer(id)
               .map(mod -> class_2561.method_43470(mod.getMetadata().getName()))
               .orElseGet(() -> class_2561.method_43470(id));
         } catch (Throwable ignored) {
            return class_2561.method_43470(id);
         }
      });
   }

   /** A stable, readable colour per mod, used for cells and group names. */
   private static int modAccent(String namespace) {
      // floorMod keeps a negative hashCode in 0..359, so each namespace maps to one hue and always
      // keeps it. The other two arguments are fixed, and the OR forces full opacity.
      float hue = Math.floorMod(namespace.hashCode(), 360) / 360f;
      return 0xFF000000 | class_3532.method_15369(hue, 0.5f, 0.98f);
   }

   private static int count(Iterable<String> values) {
      int n = 0;
      for (String ignored : values) {
         n++;
      }
      return n;
   }

   private void drawHoverCard(class_332 graphics, int mouseX, int mouseY) {
      Card card = hovering;
      // Shown only while nothing is selected; once a card is selected the detail well carries this
      // information.
      if (card == null || detailDocked || selected != null) {
         return;
      }
      List<class_2561> head = new ArrayList<>();
      head.add(card.title());
      // A copy of the group text recoloured with the card's accent, so the shared text object is
      // left alone.
      head.add(card.group().method_27661().method_27694(style -> style.method_36139(card.accent())));
      head.add(sourceLabel(card));
      List<class_5481> body = card.description() == null ? List.of() : field_22793.method_1728(card.description(), 170);

      int w = 0;
      for (class_2561 line : head) {
         w = Math.max(w, field_22793.method_27525(line));
      }
      for (class_5481 line : body) {
         w = Math.max(w, field_22793.method_30880(line));
      }
      w += 10;
      // Ten pixels per line plus 8 pixels of padding; the drawing order is title, description
      // lines, group, then source.
      int h = (head.size() + body.size()) * 10 + 8;
      // The box is pulled left or up so that it stays 4 pixels inside the screen.
      int tx = Math.min(mouseX + 10, field_22789 - w - 4);
      int ty = Math.min(mouseY + 8, field_22790 - h - 4);

      graphics.method_25294(tx, ty, tx + w, ty + h, 0xF00A0C10);
      graphics.method_73198(tx, ty, w, h, card.accent());
      int y = ty + 4;
      graphics.method_51439(field_22793, head.get(0), tx + 5, y, TEXT, false);
      y += 10;
      for (class_5481 line : body) {
         graphics.method_51430(field_22793, line, tx + 5, y, TEXT_SOFT, false);
         y += 10;
      }
      graphics.method_51439(field_22793, head.get(1), tx + 5, y, TEXT_SOFT, false);
      y += 10;
      graphics.method_51439(field_22793, head.get(2), tx + 5, y, TEXT_FAINT, false);
   }

   // === Input ==============================================================

   @Override
   public boolean method_25402(class_11909 event, boolean doubleClick) {
      // Let widgets (and the search box) claim the event first.
      List<? extends class_364> children = method_25396();
      // Walks the children from last to first, so widgets added later are offered the click first.
      for (int i = children.size() - 1; i >= 0; i--) {
         class_364 child = children.get(i);
         if (child.method_25405(event.comp_4798(), event.comp_4799()) && child.method_25402(event, doubleClick)) {
            method_25395(child);
            return true;
         }
      }

      Card card = cardAt(event.comp_4798(), event.comp_4799());
      if (card != null) {
         // Clicking the selected card again deselects it.
         select(card == selected ? null : card);
         return true;
      }
      // With a selection, a click outside both the grid cards and the well clears it; clicks
      // inside the well fall through to super.
      if (selected != null && !inside(detailX, detailY, detailW, detailH, event.comp_4798(), event.comp_4799())) {
         select(null);
         return true;
      }
      return super.method_25402(event, doubleClick);
   }

   @Override
   public boolean method_25401(double x, double y, double hAmount, double vAmount) {
      if (inside(gridX, gridY, gridW, gridH, x, y) || inside(detailX, detailY, detailW, detailH, x, y)) {
         // One notch moves by one row pitch, 47 pixels. The detail well also scrolls the grid.
         scroll -= vAmount * (CARD_H + GAP);
         clampScroll();
         return true;
      }
      return super.method_25401(x, y, hAmount, vAmount);
   }

   @Override
   public boolean method_25404(class_11908 event) {
      // super handles the key first, so the search box and other widgets get first claim on it.
      if (super.method_25404(event)) {
         return true;
      }
      // The page size is three rows' worth of cells when method_74239 is true and one row
      // otherwise; page keys move twice that. With 3 columns this means 6 or 18 cells.
      int page = event.method_74239() ? columns * 3 : columns;
      return switch (event.comp_4795()) {
         case 257, 335 -> { // enter, keypad enter
            if (selected == null && !filtered.isEmpty()) {
               select(filtered.get(0));
            }
            yield true;
         }
         case 263 -> { // left
            move(-1);
            yield true;
         }
         case 262 -> { // right
            move(1);
            yield true;
         }
         case 265 -> { // up
            move(-columns);
            yield true;
         }
         case 264 -> { // down
            move(columns);
            yield true;
         }
         case 266 -> { // page up
            move(-page * 2);
            yield true;
         }
         case 267 -> { // page down
            move(page * 2);
            yield true;
         }
         case 268 -> { // home
            // Half of the int range keeps index + delta from overflowing before move clamps the
            // result to the first or last card.
            move(Integer.MIN_VALUE / 2);
            yield true;
         }
         case 269 -> { // end
            move(Integer.MAX_VALUE / 2);
            yield true;
         }
         default -> false;
      };
   }

   @Override
   public boolean method_25400(class_11905 event) {
      // Type anywhere to search.
      if (search != null && !search.method_25370() && event.method_74227()) {
         // Focus is moved before the event is passed on to super.
         method_25395(search);
      }
      return super.method_25400(event);
   }

   private void move(int delta) {
      if (filtered.isEmpty()) {
         return;
      }
      int index = selected == null ? -1 : filtered.indexOf(selected);
      // With no selection, or a selection missing from filtered, the first card is picked.
      // Otherwise the move is clamped: index 4 plus 3 in a list of 6 lands on 5.
      int next = index < 0 ? 0 : class_3532.method_15340(index + delta, 0, filtered.size() - 1);
      select(filtered.get(next));
      scrollTo(next);
   }

   private void select(Card card) {
      // Returning early avoids a relayout when the selection is unchanged.
      if (selected == card) {
         return;
      }
      selected = card;
      layout();
   }

   private void scrollTo(int index) {
      int step = CARD_H + GAP;
      // Scrolls just far enough to bring the card's row into view, either aligning its top or
      // bringing its bottom edge 1 pixel inside the grid.
      int top = (index / columns) * step;
      if (top < scroll) {
         scroll = top;
      } else if (top + CARD_H > scroll + gridH) {
         scroll = top + CARD_H - gridH + 1;
      }
      clampScroll();
   }

   private Card cardAt(double mouseX, double mouseY) {
      if (!inside(gridX, gridY, gridW, gridH, mouseX, mouseY)) {
         return null;
      }
      int step = CARD_H + GAP;
      // The row comes from the scrolled y offset divided by the pitch, and the column from x
      // divided by card width plus gap.
      int row = (int) ((mouseY - gridY + scroll) / step);
      int column = (int) ((mouseX - gridX) / (cardW + GAP));
      if (row < 0 || column < 0 || column >= columns) {
         return null;
      }
      int x = gridX + column * (cardW + GAP);
      if (mouseX > x + cardW) {
         return null; // in the gutter between columns
      }
      int index = row * columns + column;
      // Positions past the last card in a partial final row return null.
      return index >= 0 && index < filtered.size() ? filtered.get(index) : null;
   }

   private void clampScroll() {
      int rowCount = (filtered.size() + columns - 1) / columns;
      // The maximum offset is the total row height minus the grid height, never below 0, so short
      // lists cannot scroll.
      scroll = class_3532.method_15350(scroll, 0, Math.max(0, rowCount * (CARD_H + GAP) - gridH));
   }

   private static boolean inside(int x, int y, int w, int h, double mouseX, double mouseY) {
      // Half-open bounds, so a point on the right or bottom edge counts as outside.
      return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
   }

   // === Listener ===========================================================

   @Override
   public void method_723(class_8781 node) {
      // Each callback here only flags a rebuild; the next render rebuilds cards, filters and
      // layout once.
      rebuild = true;
   }

   @Override
   public void method_720(class_8781 node) {
      rebuild = true;
   }

   @Override
   public void method_721(class_8781 node) {
      rebuild = true;
   }

   @Override
   public void method_719(class_8781 node) {
      rebuild = true;
   }

   @Override
   public void method_2865(class_8781 node, class_167 progress) {
      rebuild = true;
   }

   @Override
   public void method_2866(class_8779 holder) {
   }

   @Override
   public void method_722() {
      rebuild = true;
   }

   // === Small pieces =======================================================

   private class_2561 sortLabel() {
      return class_2561.method_43469("ascension.ui.sort", class_2561.method_43471("ascension.ui.sort." + SORT_KEYS[sortMode]));
   }

   private class_2561 categoryLine(Card card) {
      // Indexed cards show their category, and foreign cards show their frame kind, with "task"
      // for any frame other than challenge or goal.
      if (!card.foreign()) {
         return categoryLabel(card.category());
      }
      return switch (card.frame()) {
         case "challenge" -> class_2561.method_43471("ascension.frame.challenge");
         case "goal" -> class_2561.method_43471("ascension.frame.goal");
         default -> class_2561.method_43471("ascension.frame.task");
      };
   }

   private class_2561 categoryLabel(String category) {
      // Namespaces from foreign cards show the mod's name; anything else becomes the key
      // "ascension.ui.category.<category>".
      return modNamespaces.contains(category) ? modName(category)
         : class_2561.method_43471("ascension.ui.category." + category);
   }

   /** One filter row in the rarity rail. */
   private final class RarityRow extends class_339 {

      private final Rarity rarity;

      RarityRow(int x, int y, int width, int height, Rarity rarity) {
         super(x, y, width, height, rarity.displayName());
         this.rarity = rarity;
      }

      @Override
      protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
         boolean active = rarityFilter == rarity;
         // Read on every frame, so counts follow rebuilds without a relayout; a rarity with no
         // cards shows 0/0 and an empty bar.
         int[] progress = rarityProgress.getOrDefault(rarity, new int[2]);
         float ratio = progress[1] == 0 ? 0f : (float) progress[0] / progress[1];

         if (active) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), PANEL_INNER);
         } else if (field_22762) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), PANEL_SOFT);
         }
         graphics.method_25294(method_46426(), method_46427() + 2, method_46426() + 3, method_46427() + method_25364() - 2, rarity.color());

         graphics.method_51439(field_22793, rarity.displayName(), method_46426() + 7, method_46427() + (method_25364() - 8) / 2, active ? TEXT : TEXT_SOFT, false);

         String count = progress[0] + "/" + progress[1];
         graphics.method_51433(field_22793, count, method_46426() + method_25368() - 3 - field_22793.method_1727(count), method_46427() + (method_25364() - 8) / 2, active ? rarity.color() : TEXT_FAINT, false);

         // Progress sliver along the bottom of the row.
         int barW = Math.max(0, method_25368() - 10 - field_22793.method_1727(count) - 4);
         int barY = method_46427() + method_25364() - 3;
         graphics.method_25294(method_46426() + 7, barY, method_46426() + 7 + barW, barY + 2, TRACK);
         if (ratio > 0f) {
            graphics.method_25294(method_46426() + 7, barY, method_46426() + 7 + (int) (barW * ratio), barY + 2, rarity.color());
         }
      }

      @Override
      public void method_25348(class_11909 event, boolean doubleClick) {
         // Clicking the active rarity again clears the filter.
         rarityFilter = rarityFilter == rarity ? null : rarity;
         refilter = true;
      }

      @Override
      protected void method_47399(class_6382 output) {
         method_37021(output);
      }
   }

   /** A toggle segment in a tracked row: active segments take the brand colour. */
   private final class SegButton extends class_339 {

      private final BooleanSupplier active;
      private final Runnable action;

      SegButton(int x, int y, int width, int height, class_2561 label, BooleanSupplier active, Runnable action) {
         super(x, y, width, height, label);
         this.active = active;
         this.action = action;
      }

      @Override
      protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
         boolean on = active.getAsBoolean();
         graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), on ? PANEL_INNER : PANEL);
         graphics.method_73198(method_46426(), method_46427(), method_25368(), method_25364(), on ? GOLD : LINE_SOFT);
         // The label is trimmed to fit inside the segment and then centred.
         String text = field_22793.method_27523(method_25369().getString(), method_25368() - 4);
         graphics.method_51433(field_22793, text, method_46426() + (method_25368() - field_22793.method_1727(text)) / 2, method_46427() + (method_25364() - 8) / 2, on ? GOLD : field_22762 ? TEXT : TEXT_FAINT, false);
      }

      @Override
      public void method_25348(class_11909 event, boolean doubleClick) {
         action.run();
      }

      @Override
      protected void method_47399(class_6382 output) {
         method_37021(output);
      }
   }

   /** A flat text button in its accent colour, outlined in it while hovered. */
   private final class FlatButton extends class_339 {

      private final Supplier<class_2561> label;
      private final IntSupplier accent;
      private final Runnable action;

      FlatButton(int x, int y, int width, int height, Supplier<class_2561> label,
         IntSupplier accent, Runnable action) {
         // The label passed to the base class is empty, because the supplier is read on every
         // frame so the text can change without a relayout.
         super(x, y, width, height, class_2561.method_43473());
         this.label = label;
         this.accent = accent;
         this.action = action;
      }

      @Override
      protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
         int tone = accent.getAsInt();
         graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), field_22762 ? PANEL_INNER : PANEL);
         graphics.method_73198(method_46426(), method_46427(), method_25368(), method_25364(), field_22762 ? Rarity.withAlpha(tone, 0.6f) : LINE_SOFT);
         String text = field_22793.method_27523(label.get().getString(), method_25368() - 8);
         graphics.method_51433(field_22793, text, method_46426() + (method_25368() - field_22793.method_1727(text)) / 2, method_46427() + (method_25364() - 8) / 2, field_22762 ? TEXT : tone, false);
      }

      @Override
      public void method_25348(class_11909 event, boolean doubleClick) {
         action.run();
      }

      @Override
      protected void method_47399(class_6382 output) {
         method_37021(output);
      }
   }

   /** A category tab: a bottom bar in the brand colour when active. */
   private final class Tab extends class_339 {

      private final BooleanSupplier active;
      private final Runnable action;

      Tab(int x, int y, int width, int height, class_2561 label, BooleanSupplier active, Runnable action) {
         super(x, y, width, height, label);
         this.active = active;
         this.action = action;
      }

      @Override
      protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
         boolean on = active.getAsBoolean();
         if (on) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), Rarity.withAlpha(GOLD, 0.2f));
            graphics.method_25294(method_46426(), method_46427() + method_25364() - 2, method_46426() + method_25368(), method_46427() + method_25364(), GOLD);
         } else if (field_22762) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), PANEL_INNER);
         }
         // Trimmed to the tab width minus 8 and centred; tabWidth already sized the tab to fit it.
         String text = field_22793.method_27523(method_25369().getString(), method_25368() - 8);
         graphics.method_51433(field_22793, text, method_46426() + (method_25368() - field_22793.method_1727(text)) / 2, method_46427() + 4, on ? TEXT : TAB_IDLE, false);
      }

      @Override
      public void method_25348(class_11909 event, boolean doubleClick) {
         action.run();
      }

      @Override
      protected void method_47399(class_6382 output) {
         method_37021(output);
      }
   }

   // === Model info =========================================================

   private static String categoryOf(class_2960 id) {
      return AscensionIndex.categoryOf(id);
   }

   private static boolean isMeta(GoalType type) {
      // These goal types count other cards' completions, which is why rebuildCards resolves them
      // in a second pass.
      return type == GoalType.ADVANCEMENTS || type == GoalType.CATEGORY || type == GoalType.TOTAL;
   }

   private static String searchText(class_2960 id, Goal goal, Rarity rarity, String category, class_2561 title) {
      // Joins the id, category, rarity id and title and, for goal cards, the goal type, target
      // path, amount and member paths. So searching "5" also matches a goal amount of 5.
      StringBuilder text = new StringBuilder(id.toString()).append(' ').append(category).append(' ').append(rarity.id()).append(' ').append(title.getString());
      if (goal != null) {
         text.append(' ').append(goal.type().id()).append(' ').append(goal.target().method_12832()).append(' ').append(goal.amount());
         for (class_2960 item : goal.members()) {
            text.append(' ').append(item.method_12832());
         }
      }
      return text.toString().toLowerCase(Locale.ROOT);
   }

   private String fit(class_2561 text, int width) {
      return fit(text.getString(), width);
   }

   private String fit(String text, int width) {
      // Text that already fits is returned unchanged; otherwise it is cut to leave room for the
      // ellipsis.
      if (field_22793.method_1727(text) <= width) {
         return text;
      }
      String ellipsis = "…";
      int room = Math.max(0, width - field_22793.method_1727(ellipsis));
      return field_22793.method_27523(text, room) + ellipsis;
   }
}
