/*
 * Adapts an android.os.LocaleList, which exists from API 24, to LocaleListHolder by forwarding
 * every call to the wrapped list; getLocaleList hands out that same list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

@MinApi(24)
public final class LocaleListWrapper implements LocaleListHolder {
    public final LocaleList mLocaleList;

    public LocaleListWrapper(LocaleList localeList) {
        this.mLocaleList = localeList;
    }

    @Override
    public Locale get(int i) {
        return this.mLocaleList.get(i);
    }

    @Override
    public boolean isEmpty() {
        return this.mLocaleList.isEmpty();
    }

    @Override
    public int size() {
        return this.mLocaleList.size();
    }

    @Override
    public int indexOf(Locale locale) {
        return this.mLocaleList.indexOf(locale);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the wrapped list with the other holder's list, so two wrappers over equal lists
        // are equal; hashCode below uses the same list to keep the two consistent.
        return this.mLocaleList.equals(((LocaleListHolder) obj).getLocaleList());
    }

    @Override
    public int hashCode() {
        return this.mLocaleList.hashCode();
    }

    @Override
    public String toString() {
        return this.mLocaleList.toString();
    }

    @Override
    @MaybeNull
    public Locale getFirstMatch(@NeverNull String[] strArr) {
        return this.mLocaleList.getFirstMatch(strArr);
    }

    @Override
    public Object getLocaleList() {
        return this.mLocaleList;
    }

    @Override
    public String getLanguageTags() {
        // Gives the locales as one comma-separated string of language tags.
        return this.mLocaleList.toLanguageTags();
    }
}
