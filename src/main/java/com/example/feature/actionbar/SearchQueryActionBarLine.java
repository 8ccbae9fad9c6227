/*
 * Builds one text line that summarises active sign and item-frame searches as bracketed
 * label-and-count segments, or returns null when there is nothing to show. It takes the active
 * queries and the already-found signs and frames from the two search managers' singletons. It then
 * matches every found object against every query and keeps only queries with at least one hit.
 * Sign segments always come before item-frame segments, and each group keeps the order of its
 * manager's query list.
 */
package com.example.feature.actionbar;

import com.example.feature.itemframesearch.ItemFrameSearchManager;
import com.example.feature.itemframesearch.ItemFrameSearchQuery;
import com.example.feature.signsearch.SignSearchManager;
import com.example.feature.signsearch.SignSearchQuery;
import com.example.feature.signsearch.SignTextHelper;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_310;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class SearchQueryActionBarLine {

	/**
	 * Возвращает строку вида:
	 * [query : count] [query2 : count2]
	 */
	public static class_5250 getFormattedSearches(class_310 client) {
		// If the client or either of these two fields is missing, no line is built, and callers
		// get the same null as when nothing matched.
		if (client == null || client.field_1724 == null || client.field_1687 == null)
			return null;

		List<class_5250> segments = new ArrayList<>();

		// --------------------
		// SIGN SEARCHES
		// --------------------
		SignSearchManager signManager = SignSearchManager.getInstance();
		List<SignSearchQuery> signQueries = signManager.getActiveQueries();

		if (!signQueries.isEmpty()) {
			List<class_2625> foundSigns = signManager.getFoundSigns();

			// Counts are per query: a sign whose text matches three queries adds one to each of
			// those three counts.
			for (SignSearchQuery query : signQueries) {
				int count = 0;
				if (!foundSigns.isEmpty()) {
					for (class_2625 sign : foundSigns) {
						if (sign == null) continue;

						String signText = SignTextHelper.getSignText(sign, false);
						if (signText != null && !signText.isEmpty()) {
							// Sign text is lowercased before matching, while item names below are
							// passed as returned.
							if (query.matches(signText.toLowerCase())) count++;
						}
					}
				}

				// Queries with no hits are left out rather than shown with a zero count.
				if (count > 0) {
					segments.add(buildSegment(query.toString(), count));
				}
			}
		}

		// --------------------
		// ITEM FRAME SEARCHES
		// --------------------
		ItemFrameSearchManager frameManager = ItemFrameSearchManager.getInstance();
		List<ItemFrameSearchQuery> frameQueries = frameManager.getActiveQueries();

		if (!frameQueries.isEmpty()) {
			List<class_1533> foundFrames = frameManager.getFoundItemFrames();

			for (ItemFrameSearchQuery query : frameQueries) {
				int count = 0;
				if (!foundFrames.isEmpty()) {
					for (class_1533 frame : foundFrames) {
						if (frame == null) continue;

						class_1799 stack = frame.method_6940();
						// Frames holding an empty stack have no item name to match, so they are
						// skipped.
						if (stack.method_7960()) continue;

						String itemName = stack.method_7964().getString();
						if (query.matches(itemName)) count++;
					}
				}

				if (count > 0) {
					segments.add(buildSegment(query.toString(), count));
				}
			}
		}

		// --------------------
		// ASSEMBLE ALL
		// --------------------
		if (segments.isEmpty()) return null;

		class_5250 result = class_2561.method_43473();
		boolean first = true;
		for (class_5250 segment : segments) {
			// A single space goes only between segments, so two hits give "[a : 3] [b : 1]" with
			// no leading or trailing space.
			if (!first) {
				result.method_10852(class_2561.method_43470(" "));
			}
			first = false;
			result.method_10852(segment);
		}

		return result;
	}

	/**
	 * Создаёт один сегмент вида: [query : count]
	 */
	private static class_5250 buildSegment(String label, int count) {
		// A null or blank query label is shown as "?", so the segment still reads [? : n].
		if (label == null || label.isBlank()) label = "?";

		class_5250 text = class_2561.method_43473();
		text.method_10852(class_2561.method_43470("[").method_27692(class_124.field_1080));
		text.method_10852(class_2561.method_43470(label).method_27692(class_124.field_1068));
		text.method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1080));
		text.method_10852(class_2561.method_43470(String.valueOf(count)).method_27692(class_124.field_1060));
		text.method_10852(class_2561.method_43470("]").method_27692(class_124.field_1080));

		return text;
	}
}
