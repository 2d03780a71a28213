// Stand-in for androidx FileProvider's path helpers, under their short names: reads the roots a
// provider authority serves from its FILE_PROVIDER_PATHS meta-data xml.
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import files.RootMapping;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider {
    // resId 0 reads the xml named by the provider's meta-data.
    public static RootMapping c(int resId, Context context, String authority) throws IOException {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        Map<String, File> roots = new HashMap<>();
        try {
            for (int type = xml.next(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                String tag = xml.getName();
                // Only cache-path and files-path tags become roots in this stub; androidx
                // FileProvider also maps root-path, external-path and the other external tags,
                // which are skipped here.
                File base = "cache-path".equals(tag) ? context.getCacheDir()
                    : "files-path".equals(tag) ? context.getFilesDir() : null;
                if (base != null) {
                    String path = xml.getAttributeValue(null, "path");
                    roots.put(xml.getAttributeValue(null, "name"), new File(base, path == null ? "" : path).getCanonicalFile());
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            xml.close();
        }
        return new RootMapping(authority, roots);
    }

    // Drops one trailing '/'.
    public static String a(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
