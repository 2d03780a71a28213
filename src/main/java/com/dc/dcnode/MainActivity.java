/*
 * Bridges the Flutter UI to Android for node apps: it registers three Dart method channels,
 * reports SHA-256 hashes of signing certificates for installed packages and APK files, installs an
 * update APK through a content URI, and exchanges NODE intents with sibling packages. Incoming
 * NODE intents are checked by handleNodeIntent, which stores their handoff and join data in
 * pendingHandoff and pendingJoin. onNewIntent forwards those fields over the nodes channel once
 * configureFlutterEngine has created it; on a cold start they stay stored in the fields.
 * sendNodeIntent is the sending side and attaches an immutable PendingIntent so the receiver can
 * check who sent it.
 */
package com.dc.dcnode;

import diagnostics.Diagnostics;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.datastore.preferences.protobuf.n_2;

import core.CloseUtils;

import tuples.KeyValue;

import collect.ByteStrings;
import collect.Constants;
import collect.MapBuilder;

import files.RootMapping;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.renderer.e_2;

import platform.BaseActivity;

import errors.FileCopyException;

import platform.channel.HexFormatter;
import platform.channel.PlatformMethodHandler;

import util.Equality;

import bridge.DartBridge;

public final class MainActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Set only in configureFlutterEngine; while it is null, onNewIntent leaves incoming data in
     * the pending fields instead of sending it.
     */
    public DartBridge channel;
    /**
     * Map of code, host, port, http_port and node_id built by handleNodeIntent; reset to null as
     * soon as it is sent over channel.
     */
    public Object pendingHandoff;
    /**
     * Join code from the last accepted NODE intent; like pendingHandoff, a newer intent overwrites
     * it and sending clears it.
     */
    public String pendingJoin;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Холодный старт: разбираем intent сразу, чтобы handoff не потерять.
        if (savedInstanceState == null) {
            // Skipped when there is saved state, so a recreated activity does not parse the launch
            // intent a second time.
            handleNodeIntent(getIntent());
        }
        super.onCreate(savedInstanceState);
    }

    // Три канала к Dart: nodes (он же channel) отдаёт handoff и join.
    @Override
    public final void configureFlutterEngine() {
        // Each bridge gets its own handler instance, told apart by the integer argument; only the
        // nodes bridge is kept in a field, because onNewIntent pushes data through it.
        new DartBridge(this, "dcnode/platform").setMethodCallHandler(new PlatformMethodHandler(this, 0));
        new DartBridge(this, "dcnode/service").setMethodCallHandler(new PlatformMethodHandler(this, 1));
        channel = new DartBridge(this, "dcnode/nodes");
        channel.setMethodCallHandler(new PlatformMethodHandler(this, 2));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this intent rather than the
        // one that launched the activity.
        setIntent(intent);
        handleNodeIntent(intent);
        // Если канал уже поднят — сразу отдаём handoff. Сначала handoff, потом join.
        if (channel != null) {
            // Each value is sent once and then nulled, so a later intent without handoff or join
            // data does not resend old data.
            if (pendingHandoff != null) {
                channel.invoke("handoff", pendingHandoff, null);
                pendingHandoff = null;
            }
            if (pendingJoin != null) {
                channel.invoke("join", pendingJoin, null);
                pendingJoin = null;
            }
        }
    }

    // Статус пакета: { packageName, certSha256 } | null (не установлен).
    public final Map getInstalledPackageInfo(String packageName) throws NoSuchAlgorithmException {
        // An empty name gets the same null result as a package that is not installed.
        if (packageName.isEmpty()) return null;
        PackageManager pm = getPackageManager();
        try {
            List certBytes = Constants.EMPTY_LIST;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28+ the signing info is read first; getCertificateBytes returns an empty
                // list when it is absent, which triggers the fallback below.
                certBytes = getCertificateBytes(pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES));
            }
            // Fallback на GET_SIGNATURES если SigningInfo недоступен либо пуст.
            if (certBytes.isEmpty()) {
                // A package that disappears between the two lookups throws NameNotFoundException
                // here and is reported as not installed.
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                certBytes = new ArrayList<byte[]>();
                if (info.signatures != null) {
                    for (Signature s : info.signatures) certBytes.add(s.toByteArray());
                }
            }
            // With one signer, certSha256 holds one hex string; the order follows the signature
            // array.
            return MapBuilder.mapOf(
                new KeyValue("packageName", packageName),
                new KeyValue("certSha256", mapToCertHashes(certBytes))
            );
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    // Анализ APK, до установки. { packageName, certSha256[] } | null (не APK).
    public final Map getApkInfo(String path) throws NoSuchAlgorithmException {
        // getPackageArchiveInfo parses the file without installing it and gives null when the path
        // is not a readable package archive.
        PackageManager pm = getPackageManager();
        String packageName = null;
        List certBytes = Constants.EMPTY_LIST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNING_CERTIFICATES);
            if (info != null) packageName = info.packageName;
            // A null info is passed on deliberately; getCertificateBytes turns it into an empty
            // list, so the fallback still runs.
            certBytes = getCertificateBytes(info);
        }
        // Если GET_SIGNING_CERTIFICATES ничего не дал — fallback на GET_SIGNATURES.
        if (certBytes.isEmpty()) {
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // A name found by the first parse is kept; the second parse only fills it in when the
            // first found none.
            if (packageName == null && info != null) packageName = info.packageName;
            certBytes = new ArrayList<byte[]>();
            if (info != null && info.signatures != null) {
                for (Signature s : info.signatures) certBytes.add(s.toByteArray());
            }
        }
        // packageName stays null only when every parse attempt returned null, so a file with no
        // package name gives a diagnostic report and a null result.
        if (packageName == null) {
            Diagnostics.report("не APK: " + path);
            return null;
        }
        return MapBuilder.mapOf(
            new KeyValue("packageName", packageName),
            new KeyValue("certSha256", mapToCertHashes(certBytes))
        );
    }

    /**
     * Keeps the input order; each element must be a byte array, otherwise the cast throws
     * ClassCastException.
     */
    private static List<String> mapToCertHashes(List certBytes) throws NoSuchAlgorithmException {
        List<String> hashes = new ArrayList<>(certBytes.size());
        for (Object bytes : certBytes) hashes.add(sha256Hex((byte[]) bytes));
        return hashes;
    }

    /**
     * When there are several signers, only the current signers are used. With a single signer, the
     * certificate history is used instead, so an APK whose key was rotated once yields two
     * entries.
     */
    public static List getCertificateBytes(PackageInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || info == null) {
            return Constants.EMPTY_LIST;
        }
        SigningInfo signingInfo = info.signingInfo;
        if (signingInfo == null) return Constants.EMPTY_LIST;
        Signature[] signatures = signingInfo.hasMultipleSigners()
            ? signingInfo.getApkContentsSigners()
            : signingInfo.getSigningCertificateHistory();
        if (signatures == null) return Constants.EMPTY_LIST;

        List<byte[]> certs = new ArrayList<>(signatures.length);
        for (Signature sig : signatures) {
            certs.add(sig.toByteArray());
        }
        return certs;
    }

    /**
     * The SHA-256 digest is always 32 bytes; they are joined with an empty separator, each
     * formatted by HexFormatter.
     */
    public static String sha256Hex(byte[] bytes) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        return ByteStrings.joinElements(digest, "", new HexFormatter(), 30);
    }

    // Установка через родной PackageInstaller по content:// через FileProvider.
    public final String installUpdate(File apk) throws IOException {
        // On API 26+ the app needs the install-unknown-apps permission. Without it, the settings
        // screen for this package is opened and nothing is copied, so the caller must call again
        // after the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !getPackageManager().canRequestPackageInstalls()) {
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return "need_permission";
        }
        // Копируем APK в кеш-папку updates, откуда его раздаёт FileProvider.
        File cache = new File(getCacheDir(), "updates");
        //noinspection ResultOfMethodCallIgnored
        cache.mkdirs();
        // Fixed file name: each update overwrites the previous copy, which is deleted first.
        File dst = new File(cache, "update.apk");
        if (!apk.exists()) {
            throw new FileCopyException(apk, null, "The source file doesn't exist.");
        }
        if (dst.exists() && !dst.delete()) {
            throw new FileCopyException(apk, dst, "Tried to overwrite the destination, but failed to delete it.");
        }
        if (!apk.isDirectory()) {
            File parent = dst.getParentFile();
            if (parent != null) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            // Copies in 8192-byte chunks until read returns -1. On any error the stream is closed
            // via closeFinally with that error and the error is rethrown; on success, output is
            // closed before input.
            FileInputStream in = new FileInputStream(apk);
            try {
                FileOutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                } catch (Throwable e) {
                    CloseUtils.closeFinally(out, e);
                    throw e;
                }
                out.close();
            } catch (Throwable e) {
                CloseUtils.closeFinally(in, e);
                throw e;
            }
            in.close();
        } else if (!dst.mkdirs()) {
            throw new n_2(apk, dst, "Failed to create target directory.");
        }

        // путь кеш-папки (то что мы копировали) — проверяем что он под сконфигурированным корнем,
        // иначе getUriForFile кинет IllegalArgumentException "Failed to find configured root".
        RootMapping rm = FileProvider.c(
            0,
            this,
            getPackageName() + ".updates"
        );
        String filePath;
        try {
            // The canonical path resolves symlinks and ".." so that the prefix test against the
            // roots compares real locations; if it fails, the result is null instead of "started".
            filePath = dst.getCanonicalPath();
        } catch (IOException e) {
            Diagnostics.reportPath(dst, "Failed to resolve canonical path for ");
            return null;
        }
        // Перебираем корни и ищем самый длинный, под которым лежит filePath.
        Map.Entry<String, File> match = null;
        // Requiring equality or the root plus "/" stops a root such as /x/upd from matching
        // /x/updates/update.apk; when both /x and /x/updates contain the file, the longer root
        // wins.
        for (Map.Entry<String, File> e : rm.roots.entrySet()) {
            String rootPath = e.getValue().getPath();
            String fp2 = FileProvider.a(filePath);
            String root2 = FileProvider.a(rootPath);
            if (fp2.equals(root2) || fp2.startsWith(root2 + "/")) {
                if (match == null || rootPath.length() > match.getValue().getPath().length()) {
                    match = e;
                }
            }
        }
        if (match == null) {
            Diagnostics.reportPath(filePath, "Failed to find configured root that contains ");
            return null;
        }
        // Собираем content:// URI так же, как getUriForFile.
        String rootPath = match.getValue().getPath();
        String remaining;
        // Strips the root and its separator: root /x/updates and file /x/updates/update.apk leave
        // "update.apk".
        if (rootPath.endsWith("/")) remaining = filePath.substring(rootPath.length());
        else remaining = filePath.substring(rootPath.length() + 1);
        String encodedName = Uri.encode(match.getKey());
        // The root name is fully encoded, while the rest keeps its slashes, giving a path like
        // name/update.apk.
        String encodedPath = encodedName + "/" + Uri.encode(remaining, "/");
        Uri uri = new Uri.Builder()
            .scheme("content")
            .authority(rm.authority)
            .encodedPath(encodedPath)
            .build();

        // FLAG_GRANT_READ_URI_PERMISSION lets the installer that handles the APK MIME type read
        // the content URI, which it could not open otherwise.
        Intent i = new Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(i);
        // "started" only means the installer screen was launched, not that the install succeeded.
        return "started";
    }

    /**
     * Открывает пакет узла из namespace com.dc.dcnode.p.* явным intent'ом NODE.
     * В extra {@code auth} кладётся {@link PendingIntent}, по создателю которого
     * получатель проверяет, что intent пришёл от com.dc.dcnode.
     */
    public final boolean sendNodeIntent(String targetPkg, Map args, String join) {
        // Rejects an empty name, this app's own package and any package outside the p.* prefix;
        // for example, com.dc.dcnode.p.a passes and com.dc.dcnodex does not.
        if (targetPkg.isEmpty() || targetPkg.equals(getPackageName())) return false;
        // Шлём только в наш namespace p.*.
        if (!targetPkg.startsWith("com.dc.dcnode.p.")) return false;

        // The PendingIntent's creator is this package, which the receiver reads through
        // getCreatorPackage; FLAG_IMMUTABLE stops the receiver from changing it.
        PendingIntent cb = PendingIntent.getActivity(this, 0,
            new Intent(this, MainActivity.class),
            PendingIntent.FLAG_IMMUTABLE);

        // setPackage makes the intent explicit to the target app; if it has no matching activity,
        // startActivity throws ActivityNotFoundException and the method returns false.
        Intent out = new Intent("com.dc.dcnode.NODE")
            .setPackage(targetPkg)
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("auth", cb);
        // Без code handoff не отправляем вовсе.
        if (args != null) {
            // A missing or non-String code aborts before anything is started. The other fields
            // fall back to "" or 0, and ports go through Number so any numeric type from Dart
            // converts with intValue.
            String code = args.get("code") instanceof String ? (String) args.get("code") : null;
            if (code == null) return false;
            out.putExtra("handoff", code);
            out.putExtra("host", args.get("host") instanceof String ? (String) args.get("host") : "");
            out.putExtra("port", args.get("port") instanceof Number ? ((Number) args.get("port")).intValue() : 0);
            out.putExtra("http_port", args.get("http_port") instanceof Number ? ((Number) args.get("http_port")).intValue() : 0);
            out.putExtra("node_id", args.get("node_id") instanceof String ? (String) args.get("node_id") : "");
        }
        // Код присоединения, если передан.
        if (join != null && !join.isEmpty()) out.putExtra("join", join);

        try {
            startActivity(out);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public final void handleNodeIntent(Intent intent) {
        // Intents without the NODE action are ignored and leave the pending fields untouched.
        if (intent == null || !Equality.equal(intent.getAction(), "com.dc.dcnode.NODE")) return;
        // В самом com.dc.dcnode приёмник не нужен (мы же не шлём самим себе).
        if (Equality.equal(getPackageName(), "com.dc.dcnode")) return;

        // Доверяем intent'у, только если PendingIntent «auth» создан пакетом com.dc.dcnode;
        // иначе любое приложение могло бы подсунуть свой handoff.
        PendingIntent callback = null;
        try {
            // Any exception while reading the extra leaves callback null, which then fails the
            // creator check below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                callback = (PendingIntent) e_2.i(intent);
            } else {
                callback = (PendingIntent) intent.getParcelableExtra("auth");
            }
        } catch (Exception ignored) {
            // нечитаемый extra — считаем, что auth нет
        }
        String creator = callback != null ? callback.getCreatorPackage() : null;
        // A missing auth extra gives a null creator and is rejected the same way as a foreign
        // creator.
        if (!Equality.equal(creator, "com.dc.dcnode")) {
            Log.w("dcnode", "intent NODE не от com.dc.dcnode (" + creator + ") — пропущен");
            return;
        }
        String code = intent.getStringExtra("handoff");
        // An empty code is ignored; a valid one replaces any earlier handoff not yet sent, with
        // missing host and node_id stored as "" and ports defaulting to 0.
        if (code != null && !code.isEmpty()) {
            String host = intent.getStringExtra("host");
            String nodeId = intent.getStringExtra("node_id");
            pendingHandoff = MapBuilder.mapOf(
                new KeyValue("code", code),
                new KeyValue("host", host == null ? "" : host),
                new KeyValue("port", intent.getIntExtra("port", 0)),
                new KeyValue("http_port", intent.getIntExtra("http_port", 0)),
                new KeyValue("node_id", nodeId != null ? nodeId : "")
            );
        }
        // join приходит отдельно от handoff.
        String join = intent.getStringExtra("join");
        if (join != null && !join.isEmpty()) pendingJoin = join;

        // Отметить intent как «уже потреблён», чтобы он не обрабатывался снова.
        intent.removeExtra("handoff");
        // The auth extra stays, but without handoff and join a second pass over the same intent
        // stores nothing new.
        intent.removeExtra("join");
    }
}
