/*
 * Serializable pair of public lists, LanguageData entries and DisplaySettings items, both null
 * until assigned.
 */
package app.account2;

import java.io.Serializable;
import java.util.ArrayList;

import com.pelnelio.scm.module.settings_legal.model.LanguageData;

public final class SavedLists implements Serializable {
    public ArrayList<LanguageData> entries;
    public ArrayList<DisplaySettings> items;
}
