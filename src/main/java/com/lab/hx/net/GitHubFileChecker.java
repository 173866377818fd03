/*
 * Reads files from a GitHub-style contents API and pulls values out of them with "key={...}"
 * templates. Each fetch asks the shared TokenPool for usable bearer tokens and walks them over up
 * to MAX_ATTEMPTS rounds. Every HTTP status feeds back into the pool as a cleared, short,
 * reset-based or day-long cooldown, or as an invalid mark. When no token is usable, the pool
 * schedules a repeating /rate_limit probe on the shared scheduler until one recovers. Fetched text
 * is stripped of BOM and zero-width spaces and given uniform newlines, then matched against a
 * template. The value is logged or handed to a SocketListener as a boolean, number or string.
 */
package com.lab.hx.net;

import android.util.Base64;
import android.util.Log;

import com.lab.hxaudio.BuildConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * All state is static and shared by every caller, including the token pool, the executors and the
 * template registry; the private constructor keeps the class from being instantiated.
 */
public final class GitHubFileChecker {

    private static final String LOG_TAG = "GitHubFileChecker";

    private static final int READ_TIMEOUT_MS = 10_000;   // 读取超时：10 秒
    private static final int CONNECT_TIMEOUT_MS = 10_000; // 连接超时：10 秒
    /**
     * This bounds rounds, not requests: within one round every available token is tried, so a
     * single fetch can issue up to MAX_ATTEMPTS times the token count requests, plus raw
     * fallbacks.
     */
    private static final int MAX_ATTEMPTS = 3;            // 最大尝试次数：3
    private static final long BACKOFF_BASE_MS = 400L;     // 指数退避基准：400ms

    /**
     * API base URL. The system property hx.github.api points it at another host, such as the
     * contents API stand-in in stubs/ on this machine; unset, it is GitHub's.
     */
    private static String apiBase() {
        // The property is read on every call, so changing it redirects later requests, including
        // the /rate_limit probe the pool sends.
        return System.getProperty("hx.github.api", "https://api.github.com");
    }

    // 单线程执行器
    private static final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();
    // 单线程定时器
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // 正则预编译：noti 提取
    private static final Pattern NOTI_ALL_PATTERN = Pattern.compile("noti_all\\s*=\\s*\\{([\\s\\S]*?)\\}");
    /**
     * The lazy group stops at the first closing brace, so nested braces cut the value short;
     * "noti_beta_group = { hi }" yields " hi ", which callers trim to "hi".
     */
    private static final Pattern NOTI_BETA_PATTERN = Pattern.compile("noti_beta_group\\s*=\\s*\\{([\\s\\S]*?)\\}");
    // listen 模板（按文件名注册，供 fetchRegisteredTemplates 使用）
    private static final java.util.concurrent.ConcurrentHashMap<String, List<ListenTemplate>> templatesByFile =
            new java.util.concurrent.ConcurrentHashMap<>();

    // 默认 token 列表（从 BuildConfig 读取，最多 11 把）
    private static final List<String> defaultTokens = loadDefaultTokens();
    // 仓库列表（第 i 个 token 对应第 i 个仓库；不足项沿用最后一个仓库名）
    private static final String[] DEFAULT_REPOS = new String[]{
            "HXCoreAPI"
    };
    // 全局 token 池
    private static final TokenPool tokenPool =
            new TokenPool(defaultTokens, DEFAULT_REPOS);
    private GitHubFileChecker() {}
    /* ================================
                      对外 API
       ================================ */

    /**
     * 在多个仓库中依次抓取同一文件并按模板提取值（无回调）。
     */
    public static void listenRepos(String owner, String[] repos, String branch, String userTag, String file, String template) {
        // A null listener means the outcome is only written to the log.
        listenReposTracked(owner, repos, branch, userTag, file, template, null);
    }

    /* ================================
                      私有实现
       ================================ */

    // 安静关闭流
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        // Close failures are swallowed so cleanup in finally blocks cannot replace the request's
        // own outcome with an exception.
        try { c.close(); } catch (Exception ignored) {}
    }

    /* ================================
                      工具实现
       ================================ */

    // 供 TokenPool 使用：解析 X-RateLimit-Reset（毫秒），无则 -1
    public static long getResetTime(HttpsURLConnection c) { return parseResetHeader(c); }

    /**
     * 存在性探测：检查 owner/repo@ref 下是否存在 HuberLeader，结果只写日志。
     * 200/404 为确定结果并立即结束；其它状态按 token 轮询与指数退避重试，最多 MAX_ATTEMPTS 轮。
     */
    private static void checkFileExists(String owner, String repo, String ref, String userTag) {
        // Both handles live outside the loops so the finally block can release whatever the
        // current token's request opened, then reset them to null for the next token.
        HttpsURLConnection conn = null;   // 变量区：连接句柄
        InputStream es = null;            // 变量区：错误流句柄

        Locale L = Locale.ROOT;           // 变量区：稳定 Locale
        // The probed path is fixed to HuberLeader, and ref travels as a query parameter; the URL
        // does not change between tokens or rounds.
        String base = String.format(L, "%s/repos/%s/%s/contents/HuberLeader?ref=%s",
                apiBase(), owner, repo, ref); // 变量区：API 基础 URL
        String apiUrl = base;             // 变量区：实际请求 URL

        boolean anyTokenAttempted = false; // 变量区：本轮是否真正轮到过 token

        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            // isAvailable rejects null and empty keys, so any non-empty candidate list sets this
            // flag; it stays false only when the pool returned nothing.
            anyTokenAttempted = false; // 每一轮由“实际尝试的 token”点亮

            // The list is rebuilt each round, so tokens cooled or invalidated earlier in this
            // probe drop out; a non-empty userTag that is not cooling can itself be a candidate.
            List<String> candidates = tokenPool.availableTokens(userTag); // 变量区：候选 token 列表

            for (String t : candidates) {
                if (t != null && !t.isEmpty()) anyTokenAttempted = true;

                try {
                    HttpsURLConnection c = (HttpsURLConnection) new URL(apiUrl).openConnection(); // 变量区：HTTPS 连接句柄
                    conn = c; // 显式缓存，便于 finally 断开

                    c.setRequestMethod("GET");
                    // Redirects are not followed, so a 3xx reaches the status checks below instead
                    // of being fetched.
                    c.setInstanceFollowRedirects(false);
                    c.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    c.setReadTimeout(READ_TIMEOUT_MS);
                    c.setDoInput(true);
                    c.setRequestProperty("Cache-Control", "no-cache");
                    c.setRequestProperty("Accept", "application/vnd.github.v3+json");
                    c.setRequestProperty("User-Agent", "HXCore-Android/1.0 (GitHubFileChecker)");

                    // Candidates are never null, so every request carries a bearer header.
                    if (t != null) c.setRequestProperty("Authorization", "Bearer " + t);

                    int code = c.getResponseCode(); // 变量区：响应码

                    // Only 200 and 404 end the probe early; every other outcome moves on to the
                    // next token.
                    if (code == HttpURLConnection.HTTP_OK) {
                        Log.i(LOG_TAG, "[OK] 文件存在：HuberLeader @ " + owner + "/" + repo + " (" + ref + ")");

                        // 成功：清理该 token 的冷却
                        tokenPool.clearCooldown(t);
                        return;
                    } else {
                        // 非 200：读错误流并按错误矩阵处理
                        es = c.getErrorStream();
                        // readFully returns an empty string for a missing error stream, so
                        // truncate and isRateLimited always get text.
                        String errText = readFully(es); // 变量区：错误流正文

                        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                            // 404：确定不存在，结束探测
                            Log.i(LOG_TAG, "[MISS] 文件不存在：HuberLeader @ " + owner + "/" + repo + " (" + ref + ")");

                            tokenPool.clearCooldown(t);

                            return;
                        } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // 401：token 无效
                            String msg = String.format(Locale.ROOT, "[AUTH %d] 认证失败：%s", code, truncate(errText));
                            Log.w(LOG_TAG, msg);

                            // markInvalid also sets a one-day cooldown; the loop goes straight to
                            // the next token without backing off.
                            tokenPool.markInvalid(t);

                        } else if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                            // 403：限流 -> 设置冷却；其它 -> 视为无效
                            if (isRateLimited(c, errText)) {
                                // The reset header holds epoch seconds and comes back in
                                // milliseconds; a missing header gives -1, which setCooldown turns
                                // into five minutes from now.
                                long resetTs = parseResetHeader(c);
                                tokenPool.setCooldown(t, resetTs);
                                Log.w(LOG_TAG, "[AUTH 403/RATE] token limited, reset@" + resetTs);
                            } else {
                                tokenPool.markInvalid(t);
                            }

                        } else if (code == 429 || (code >= 500 && code <= 599)) {
                            // 429/5xx：429 按 Reset 冷却，5xx 短冷却；随后退避
                            if (code == 429) {
                                long resetTs = parseResetHeader(c);
                                tokenPool.setCooldown(t, resetTs);
                            } else {
                                tokenPool.applyShortCooldown(t);
                            }
                            // Backoff runs inside the token loop, so a round in which several
                            // tokens hit 5xx sleeps once per token.
                            backoff(attempt);
                        } else {
                            // 其他 3xx（未跟随）/4xx：短冷却
                            if (isRedirectStatus(code)) {
                                Log.w(LOG_TAG, "[REDIR " + code + "] 非预期重定向，放弃：" + truncate(errText));

                                tokenPool.applyShortCooldown(t);

                            } else {
                                Log.w(LOG_TAG, "[HTTP " + code + "] 非预期响应：" + truncate(errText));

                                tokenPool.applyShortCooldown(t);

                            }
                        }
                    }
                } catch (Exception ex) {
                    // I/O/超时等异常：短冷却并退避
                    Log.w(LOG_TAG, "[TRY " + attempt + "/" + MAX_ATTEMPTS + "] 请求异常：" + ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
                    tokenPool.applyShortCooldown(t);
                    // An exception, such as a timeout, both cools the token and sleeps before the
                    // next token.
                    backoff(attempt);

                } finally {
                    // 每个 token 尝试后立即清理，避免连接泄露
                    closeQuietly(es); es = null;
                    // Disconnecting after each token stops one token's connection from lingering
                    // while the next is tried.
                    if (conn != null) { conn.disconnect(); conn = null; }
                }
            }
            // 本轮没有轮到任何 token → 启动敲门并退避
            if (!anyTokenAttempted) {
                Log.e(LOG_TAG, "[CHECK] no available tokens; entering cool-down.");
                // availableTokens has already started knocking when it found nothing, so this call
                // normally returns at once because the flag is set.
                tokenPool.startKnocking();
                backoff(attempt);
            }
        }

        // Reached only when no token got a 200 or 404 in any of the rounds.
        Log.e(LOG_TAG, "[FAIL] 重试耗尽，仍无法确认 HuberLeader 是否存在。");
    }

    /**
     * Each candidate is paired with the repo the pool binds to it, and that token is passed on as
     * the preferred one. The first fetch that returns any text ends the method, whether the beta
     * block is found, empty or missing; only a missing repo or a null fetch moves on to the next
     * token. Only noti_beta_group is searched.
     */
    public static String fetchNotiAuto(String owner, String ref, String userTag) {
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            TokenPool pool = tokenPool;
            List<String> candidates = pool.availableTokens(userTag);
            if (candidates.isEmpty()) {
                Log.w(LOG_TAG, "[NOTI-AUTO] no available token; entering cool-down.");
                pool.startKnocking();
                backoff(attempt);
                continue;
            }
            for (String t : candidates) {
                String r = pool.repoFor(t);
                // repoFor returns null for a key that is not one of the pool's tokens, such as a
                // userTag that availableTokens put among the candidates.
                if (r == null || r.isEmpty()) { pool.applyShortCooldown(t); continue; }
                String text = fetchFile(owner, r, ref, t, "HXCoreNoti.hxr");
                // A null result covers both a 404 and exhausted retries inside fetchFile, so even
                // a 404, whose cooldown fetchFile cleared, ends with a 5–10 s cooldown here.
                if (text == null) { pool.applyShortCooldown(t); continue; }
                text = normalizeNewlines(text);
                Matcher mb = NOTI_BETA_PATTERN.matcher(text);
                if (!mb.find()) { pool.clearCooldown(t); Log.i(LOG_TAG, "[NOTI-AUTO] noti not found @"+r); return null; }
                String noti = trimOrNull(mb.group(1));
                if (noti != null && !noti.isEmpty()) { pool.clearCooldown(t); Log.i(LOG_TAG, "[NOTI-AUTO] noti detected @"+r+": "+noti); return noti; }
                pool.clearCooldown(t); Log.i(LOG_TAG, "[NOTI-AUTO] noti empty @"+r); return null;
            }
        }
        Log.e(LOG_TAG, "[NOTI-AUTO] retries exhausted.");
        return null;
    }

    // 按多个模板批量提取（同一文件只取一次内容）
    public static java.util.Map<String, String> fetchValues(String owner, String repo, String ref, String token, String file, String... templates) {
        if (file == null || file.isEmpty() || templates == null || templates.length == 0) {
            // The empty map is immutable, unlike the LinkedHashMap returned on every other path.
            return java.util.Collections.emptyMap();
        }
        // The token argument is only a preference: fetchFile puts it first but may go on to other
        // pool tokens.
        String raw = fetchFile(owner, repo, ref, token, file);
        java.util.Map<String, String> out = new java.util.LinkedHashMap<>();
        for (String tmpl : templates) {
            // An empty template gives null here, whereas buildTemplatePattern would match any
            // braces; a null template becomes a null key, which LinkedHashMap allows.
            if (tmpl == null || tmpl.isEmpty()) { out.put(tmpl, null); continue; }
            if (raw == null) { out.put(tmpl, null); continue; }
            String normalized = normalizeNewlines(raw);
            Pattern p = buildTemplatePattern(tmpl);
            Matcher m = p.matcher(normalized);
            String val = null;
            if (m.find()) val = trimOrNull(m.group(1));
            out.put(tmpl, val);
        }
        return out;
    }

    // 单模板提取：抓取文件并按模板取一个值；参数无效、抓取失败或未命中时返回 null
    public static String fetchValue(String owner, String repo, String ref, String token, String file, String template) {
        // Braces holding only whitespace return "", not null, because the group is trimmed.
        if (file == null || file.isEmpty() || template == null || template.isEmpty()) {
            return null;
        }
        String raw = fetchFile(owner, repo, ref, token, file);
        if (raw == null) return null;
        String normalized = normalizeNewlines(raw);
        Matcher m = buildTemplatePattern(template).matcher(normalized);
        if (!m.find()) return null;
        return trimOrNull(m.group(1));
    }

    /**
     * 按值类型分派回调：
     * - "true"/"false" -> 切换；
     * - number     -> 数值（long/double）；
     * - 其他        -> 字符串（去引号）。
     */
    private static void applyListenValue(String rawVal, SocketListener l, String logRepo) {
        if (equalsIgnoreCaseSafe(rawVal, "true")) {
            Log.i(LOG_TAG, "[LISTEN] bool=true @" + logRepo);
            if (l != null) l.onToggled(true);
            return;
        }
        if (equalsIgnoreCaseSafe(rawVal, "false")) {
            Log.i(LOG_TAG, "[LISTEN] bool=false @" + logRepo);
            if (l != null) l.onToggled(false);
            return;
        }
        if (isIntegerLiteral(rawVal)) {
            try {
                long ln = Long.parseLong(rawVal);
                Log.i(LOG_TAG, "[LISTEN] number(long)=" + ln + " @" + logRepo);
                // The second argument is false on the long path and true on the double path.
                if (l != null) l.onNumber(ln, false);
                return;
            } catch (NumberFormatException ignored) {}
        }
        if (isFloatLiteral(rawVal)) {
            try {
                double dv = Double.parseDouble(rawVal);
                Log.i(LOG_TAG, "[LISTEN] number(double)=" + dv + " @" + logRepo);
                if (l != null) l.onNumber(dv, true);
                return;
            } catch (NumberFormatException ignored) {}
        }
        // Only a matching pair of outer quotes is removed, so "'hi'" becomes hi while "'hi" stays
        // as it is.
        String str = unquote(rawVal);
        Log.i(LOG_TAG, "[LISTEN] string=" + str + " @" + logRepo);
        if (l != null) l.onMessage(str);
    }

    /* ---- 小工具实现 ---- */


    public static String readStream(InputStream is) {
        // Returns an empty string for a null stream or a read failure, and closes the stream when
        // done.
        return readFully(is);
    }

    public static void closeStream(InputStream is) {
        closeQuietly(is);
    }

    /** 暴露“定时敲门”线程池 */
    public static ScheduledExecutorService getScheduler() {
        // This single thread runs the knock task of every TokenPool, so one slow knock pass delays
        // any other scheduled work.
        return scheduler;
    }

    /** 回调提取型：在“指定仓库列表”里，用给定模板在指定文件中抽取一个值，并把结果交给回调。 */
    public static void listenReposTracked(
            String owner,
            String[] repos,
            String branch,
            String userTag,
            String file,
            String template,
            SocketListener l
    ) {
        // The template is compiled once and the repos are tried in order. The first repo whose
        // text matches decides the outcome: blank braces call onEmpty and anything else is
        // dispatched by type. Repos whose fetch returns null or whose text has no match are
        // skipped, and onNotFound fires only after all are exhausted. branch is used as the ref
        // and userTag as the preferred token.
        try {
            if (repos == null || repos.length == 0) {
                Log.w(LOG_TAG, "[LISTEN*] repos empty.");
                if (l != null) l.onError("repos-empty", null);
                return;
            }
            if (file == null || file.isEmpty() || template == null || template.isEmpty()) {
                Log.w(LOG_TAG, "[LISTEN*] invalid args: file or template empty.");
                if (l != null) l.onError("invalid-args", null);
                return;
            }
            java.util.regex.Pattern p = buildTemplatePattern(template);
            for (String repo : repos) {
                // Null or empty repo names are skipped without a log entry or callback.
                if (repo == null || repo.isEmpty()) continue;
                String text = fetchFile(owner, repo, branch, userTag, file);
                if (text == null) { Log.i(LOG_TAG, "[LISTEN*] " + repo + "/" + file + " fetch: null"); continue; }
                String normalized = normalizeNewlines(text);
                java.util.regex.Matcher m = p.matcher(normalized);
                if (!m.find()) { Log.d(LOG_TAG, "[LISTEN*] tmpl not found in repo=" + repo); continue; }
                String val = trimOrNull(m.group(1));
                // Group 1 always takes part in a match, so val is only empty here, never null;
                // "key={  }" trims to "".
                if (val == null || val.isEmpty()) {
                    Log.i(LOG_TAG, "[LISTEN*] tmpl matched but empty in repo=" + repo);
                    if (l != null) l.onEmpty();
                    return;
                }
                applyListenValue(val, l, repo);
                return;
            }
            if (l != null) l.onNotFound();
        } catch (Throwable t) {
            // An exception thrown from inside a listener callback is also caught here and reported
            // once more through onError.
            Log.w(LOG_TAG, "[LISTEN*] error: " + t.getMessage(), t);
            if (l != null) l.onError("exception", t);
        }
    }

    // 安全比较忽略大小写（左值可空）
    private static boolean equalsIgnoreCaseSafe(String a, String b) {
        // A null left side gives false without throwing; a null right side also gives false
        // through equalsIgnoreCase.
        return a != null && a.equalsIgnoreCase(b);
    }

    // 浮点文字判断（支持小数与指数）
    private static boolean isFloatLiteral(String s) {
        if (s == null) return false;
        // Accepts forms such as "5.", ".5", "2e10" and "+3.0E-2"; "Infinity" and hex forms are
        // rejected, although parseDouble would take them.
        return s.matches("^[+-]?(?:\\d+\\.\\d*|\\.\\d+|\\d+)(?:[eE][+-]?\\d+)?$");
    }

    // 整数文字判断（支持正负号）
    private static boolean isIntegerLiteral(String s) {
        if (s == null) return false;
        // Accepts a leading plus, as in "+7", which parseLong also accepts.
        return s.matches("^[+-]?\\d+$");
    }

    // 去掉最外层单引号/双引号（仅当首尾成对时）
    private static String unquote(String s) {
        // A single character, even a lone quote, is returned unchanged; "\"\"" becomes the empty
        // string.
        if (s == null || s.length() < 2) return s;
        char a = s.charAt(0), b = s.charAt(s.length() - 1);
        if ((a == '"' && b == '"') || (a == '\'' && b == '\'')) return s.substring(1, s.length() - 1);
        return s;
    }

    /**
     * 单文件监听（无回调）。
     */
    public static void listenFile(String owner, String repo, String branch, String userTag, String file, String template) {
        // A null listener means results are only logged.
        listenFileTracked(owner, repo, branch, userTag, file, template, null);
    }

    /** 不带模板的单文件监听入口（空键模板 "{}"，匹配首个 {...}） */
    public static void listenFileSimple(String owner, String repo, String branch, String userTag, String file) {
        // buildTemplatePattern cuts "{}" down to an empty key, so this matches the first brace
        // block anywhere in the file.
        listenFile(owner, repo, branch, userTag, file, "{}");
    }

    /**
     * 回调提取型：在指定仓库里抓取 file，用 template（仅作为 key 名）以 "<key>={ ... }" 的形式提取内容，
     * 按内容类型回调 SocketListener；异常在内部兜住。
     */
    public static void listenFileTracked(
            String owner,
            String repo,
            String branch,
            String userTag,
            String file,
            String template,
            SocketListener l
    ) {
        // Unlike the multi-repo variant, a failed fetch here is reported through onNotFound rather
        // than skipped, and there is no fallback to another repo.
        try {
            if (file == null || file.isEmpty() || template == null || template.isEmpty()) {
                Log.w(LOG_TAG, "[LISTEN] invalid args: file or template empty.");
                if (l != null) l.onError("invalid-args", null);
                return;
            }
            String text = fetchFile(owner, repo, branch, userTag, file);
            if (text == null) {
                Log.i(LOG_TAG, "[LISTEN] " + file + " fetch: null");
                if (l != null) l.onNotFound();
                return;
            }
            // repo is passed only for log text; the extraction itself uses no network.
            listenInContent(template, text, l, repo);
        } catch (Throwable t) {
            Log.w(LOG_TAG, "[LISTEN] error: " + t.getMessage(), t);
            if (l != null) l.onError("exception", t);
        }
    }

    /** 按内容提取并回调（复用解析规则；不做任何网络操作） */
    private static void listenInContent(String template, String text, SocketListener l, String logRepo) {
        // The pattern is compiled on every call, since templates are not cached here.
        Pattern p = buildTemplatePattern(template);
        String normalized = normalizeNewlines(text);
        Matcher m = p.matcher(normalized);
        if (!m.find()) {
            Log.d(LOG_TAG, "[LISTEN] " + template + " not found in repo=" + logRepo);
            if (l != null) l.onNotFound();
            return;
        }
        String val = trimOrNull(m.group(1));
        if (val == null || val.isEmpty()) {
            Log.i(LOG_TAG, "[LISTEN] matched but empty in repo=" + logRepo);
            if (l != null) l.onEmpty();
            return;
        }
        applyListenValue(val, l, logRepo);
    }

    /** 自动路由监听：按可用 token 绑定的仓库依次抓取文件并按模板提取，命中即回调。 */
    public static void listenAuto(
            String owner,
            String branch,
            String userTag,
            String file,
            String template,
            SocketListener l
    ) {
        // Runs up to MAX_ATTEMPTS rounds. Each candidate token is paired with its bound repo and
        // fetched with that token preferred. A match ends the call with onEmpty or a typed value.
        // A repo with no match clears the token's cooldown and moves on, so a key absent
        // everywhere costs every token's fetch in every round, each fetch with its own retries,
        // before onNotFound.
        try {
            // 变量区：参数校验（非抛出）
            if (file == null || file.isEmpty() || template == null || template.isEmpty()) {
                Log.w(LOG_TAG, "[LISTEN@AUTO] invalid args: file/template empty.");
                if (l != null) l.onError("invalid-args", null);
                return;
            }
            int attempts = 0;

            while (attempts < MAX_ATTEMPTS) {
                attempts++;

                TokenPool pool = tokenPool;
                List<String> candidates = pool.availableTokens(userTag);

                if (candidates.isEmpty()) {
                    Log.w(LOG_TAG, "[LISTEN@AUTO] no available token; entering cool-down.");
                    pool.startKnocking();
                    backoff(attempts);
                    continue;
                }
                // The pattern is rebuilt each round; it depends only on template.
                Pattern p = buildTemplatePattern(template);

                for (String t : candidates) {
                    String r = pool.repoFor(t);
                    if (r == null || r.isEmpty()) { pool.applyShortCooldown(t); continue; }
                    // fetchFile may fall through to other tokens, but it still reads repo r, the
                    // repo bound to t.
                    String text = fetchFile(owner, r, branch, t, file);
                    if (text == null) { Log.i(LOG_TAG, "[LISTEN@AUTO] " + r + "/" + file + " fetch: null"); pool.applyShortCooldown(t); continue; }
                    String normalized = normalizeNewlines(text);
                    Matcher m = p.matcher(normalized);
                    // A successful fetch without a match still counts as a healthy token, so its
                    // cooldown is cleared.
                    if (!m.find()) { Log.d(LOG_TAG, "[LISTEN@AUTO] tmpl not found @"+r); pool.clearCooldown(t); continue; }
                    String val = trimOrNull(m.group(1));
                    if (val == null || val.isEmpty()) {
                        Log.i(LOG_TAG, "[LISTEN@AUTO] matched but empty @"+r);
                        pool.clearCooldown(t);
                        if (l != null) l.onEmpty();
                        return;
                    }
                    pool.clearCooldown(t);
                    applyListenValue(val, l, r);
                    return;

                }
            }
            if (l != null) l.onNotFound();
        } catch (Throwable t) {
            Log.w(LOG_TAG, "[LISTEN@AUTO] error: " + t.getMessage(), t);
            if (l != null) l.onError("exception", t);
        }
    }

    // 按预注册模板：对指定仓库文件一次性取回并批量提取（口径与 fetchValues 一致）
    public static Map<String, String> fetchRegisteredTemplates(String owner, String repo, String ref, String token, String file) {
        // Templates must have been registered under this exact file name; a null file throws
        // NullPointerException, because ConcurrentHashMap rejects null keys.
        List<ListenTemplate> list = templatesByFile.get(file);
        if (list == null || list.isEmpty()) return Collections.emptyMap();
        String raw = fetchFile(owner, repo, ref, token, file);
        Map<String, String> out = new LinkedHashMap<>();
        // On a failed fetch every registered name maps to null, so callers get the same key set
        // either way.
        if (raw == null) { for (ListenTemplate lt : list) out.put(lt.name, null); return out; }
        String normalized = normalizeNewlines(raw);
        for (ListenTemplate lt : list) {
            Matcher m = lt.pattern.matcher(normalized);
            // Each registered pattern must define capturing group 1, or group(1) throws
            // IndexOutOfBoundsException.
            String val = m.find() ? trimOrNull(m.group(1)) : null;
            // Two templates with the same name share one key, and the later result wins.
            out.put(lt.name, val);
        }
        return out;
    }

    // 去掉 BOM 与零宽空格，并统一换行为 \n
    private static String normalizeNewlines(String in) {
        if (in == null) return null;
        // Every BOM is removed, not only a leading one.
        String s = in.replace("\uFEFF", "");
        s = s.replace("\u200B", "");
        // "\r\n" must be replaced before a lone "\r"; the other order would turn "a\r\nb" into
        // "a\n\nb".
        s = s.replace("\r\n", "\n").replace("\r", "\n");
        return s;
    }
    /**
     * Fetches from the single given repo, preferring userTag; it uses the same beta-group
     * extraction as fetchNotiAuto but updates no token state itself.
     */
    public static String fetchNoti(String owner, String repo, String ref, String userTag) {
        String text = fetchFile(owner, repo, ref, userTag, "HXCoreNoti.hxr");
        if (text == null) { Log.i(LOG_TAG, "[NOTI] no content fetched (null)"); return null; }
        text = normalizeNewlines(text);
        Matcher mb = NOTI_BETA_PATTERN.matcher(text);
        if (!mb.find()) { Log.i(LOG_TAG, "[NOTI] noti not found"); return null; }
        String noti = trimOrNull(mb.group(1));
        if (noti != null && !noti.isEmpty()) { Log.i(LOG_TAG, "[NOTI] noti detected: " + noti); return noti; }
        Log.i(LOG_TAG, "[NOTI] noti empty");
        return null;
    }

    public static void checkFileAsync(String owner, String repo, String branch, String userTag) {
        // Returns at once; the single-thread executor runs probes one at a time in submission
        // order, and results appear only in the log.
        fileExecutor.execute(() -> checkFileSync(owner, repo, branch, userTag));
    }

    // 通过 contents API 抓取文件：优先解 base64，必要时回退 RAW；失败返回 null
    private static String fetchFile(String owner, String repo, String ref, String userTag, String path) {
        // Every candidate token requests the same contents URL, and only the token and the Accept
        // header vary between requests.
        final Locale L = Locale.ROOT;
        final String base = String.format(L, "%s/repos/%s/%s/contents/%s?ref=%s",
                apiBase(), owner, repo, path, ref);

        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            // Reset each round; it stays false only when the pool offered no candidates at all.
            boolean anyTokenTried = false;
            // The candidates are fetched anew each round, so tokens cooled in an earlier round are
            // left out until their cooldown expires.
            for (String t : tokenPool.availableTokens(userTag)) {
                anyTokenTried = true;

                java.io.InputStream is = null, es = null;
                HttpsURLConnection c = null;
                try {
                    c = (HttpsURLConnection) new URL(base).openConnection();
                    c.setRequestMethod("GET");
                    c.setInstanceFollowRedirects(false);
                    c.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    c.setReadTimeout(READ_TIMEOUT_MS);
                    c.setDoInput(true);
                    c.setRequestProperty("Cache-Control", "no-cache");
                    c.setRequestProperty("Accept", "application/vnd.github.v3+json");
                    c.setRequestProperty("User-Agent", "HXCore-Android/1.0 (GitHubFileChecker)");
                    if (t != null) c.setRequestProperty("Authorization", "Bearer " + t);

                    // A continue inside this try still runs finally, so each token's streams and
                    // connection are closed before the next token is tried.
                    int code = c.getResponseCode();

                    if (code == HttpURLConnection.HTTP_OK) {
                        is = c.getInputStream();
                        String body = readFully(is);

                        // 优先：标准 contents API 的 JSON，base64 需解码
                        try {
                            JSONObject root = new JSONObject(body);
                            String enc = root.optString("encoding", "");
                            String contentB64 = root.optString("content", "");
                            if ("base64".equalsIgnoreCase(enc) && !contentB64.isEmpty()) {
                                // All whitespace, such as line breaks embedded in the base64
                                // field, is removed before decoding; the bytes are then read as
                                // UTF-8.
                                byte[] decoded = Base64.decode(contentB64.replaceAll("\\s+",""),
                                        Base64.DEFAULT);
                                tokenPool.clearCooldown(t);
                                return new String(decoded, java.nio.charset.StandardCharsets.UTF_8);
                            }
                            // 兜底：走 RAW
                            Log.v(LOG_TAG, "[FETCH] JSON missing base64, fallback RAW");
                            // The raw request uses the same URL with the raw Accept type, and
                            // fetchRawFile walks every available token, starting with this one.
                            String raw = fetchRawFile(base, t);
                            if (raw != null) { tokenPool.clearCooldown(t); return raw; }
                            // A failed raw fallback cools the token, and the loop moves on to the
                            // next candidate in the same round.
                            tokenPool.applyShortCooldown(t);
                        } catch (Exception parseErr) {
                            Log.w(LOG_TAG, "[FETCH] JSON parse error, fallback RAW: " + parseErr);
                            String raw = fetchRawFile(base, t);           // 直接兜底
                            if (raw != null) { tokenPool.clearCooldown(t); return raw; }
                            tokenPool.applyShortCooldown(t);
                        }

                    } else {
                        es = c.getErrorStream();
                        String errText = readFully(es);

                        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                            // A 404 returns null at once, just like exhausted retries, so callers
                            // cannot tell a missing file from a failure.
                            Log.i(LOG_TAG, "[FETCH] 404: " + path + " not found @" + repo);
                            tokenPool.clearCooldown(t);
                            return null;
                        }
                        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) { // 401
                            Log.w(LOG_TAG, "[FETCH AUTH 401] invalid token @" + repo + ": " + truncate(errText));
                            tokenPool.markInvalid(t);
                            continue; // 换下个 token
                        }
                        if (code == HttpURLConnection.HTTP_FORBIDDEN) {    // 403
                            // 401, both 403 kinds and 429 skip backoff and go straight to the next
                            // token; only 5xx and exceptions sleep.
                            if (isRateLimited(c, errText)) {
                                long resetTs = parseResetHeader(c);
                                tokenPool.setCooldown(t, resetTs);
                                Log.w(LOG_TAG, "[FETCH AUTH 403/RATE] token limited, reset@" + resetTs);
                                continue; // 换下个 token
                            } else {
                                Log.w(LOG_TAG, "[FETCH AUTH 403] forbidden @" + repo + ": " + truncate(errText));
                                tokenPool.markInvalid(t);
                                continue; // 换下个 token
                            }
                        }
                        if (code == 429) {
                            long resetTs = parseResetHeader(c);
                            tokenPool.setCooldown(t, resetTs);
                            Log.w(LOG_TAG, "[FETCH 429] rate limited, reset@" + resetTs);
                            continue;
                        }
                        if (code >= 500 && code <= 599) {
                            tokenPool.applyShortCooldown(t);
                            backoff(attempt);
                            continue;
                        }
                        // Following the redirect is left to the raw request, which allows it.
                        if (isRedirectStatus(code)) {
                            // 不跟随重定向：改走 RAW 再取一次
                            Log.w(LOG_TAG, String.format(L, "[FETCH REDIR %d] %s @" + repo, code, truncate(errText)));
                            String raw = fetchRawFile(base, t);
                            if (raw != null) { tokenPool.clearCooldown(t); return raw; }
                            tokenPool.applyShortCooldown(t);
                            continue;
                        }

                        // Any other status gets a short cooldown and the loop moves on to the next
                        // token.
                        Log.w(LOG_TAG, String.format(L, "[FETCH HTTP %d] %s @" + repo, code, truncate(errText)));
                        tokenPool.applyShortCooldown(t);
                    }

                } catch (Exception ex) {
                    Log.w(LOG_TAG, String.format(L, "[FETCH TRY %d/%d] %s: %s @" + repo,
                            attempt, MAX_ATTEMPTS, ex.getClass().getSimpleName(), ex.getMessage()), ex);
                    tokenPool.applyShortCooldown(t);
                    backoff(attempt);
                } finally {
                    closeQuietly(is);
                    closeQuietly(es);
                    if (c != null) c.disconnect();
                }
            }

            if (!anyTokenTried) {
                Log.e(LOG_TAG, "[FETCH] no available tokens; entering cool-down.");
                tokenPool.startKnocking();
                // Sleeps only when the round offered no tokens; a round that tried tokens without
                // success goes straight into the next attempt.
                backoff(attempt);
            }
        }

        Log.e(LOG_TAG, "[FETCH FAIL] retries exhausted @" + repo + "/" + path);
        return null;
    }

    /**
     * RAW 兜底：Accept: application/vnd.github.raw，允许跟随重定向；逐个可用 token 尝试，失败返回 null
     */
    private static String fetchRawFile(String rawUrl, String token) {
        // Makes one pass over the available tokens with the given token preferred, without rounds
        // or backoff, and returns null if every one fails.
        for (String t : tokenPool.availableTokens(token)) {
            HttpsURLConnection c = null; InputStream is = null; // 变量区
            try {
                c = (HttpsURLConnection) new URL(rawUrl).openConnection();
                c.setRequestMethod("GET");
                // Redirects are followed here, so a 3xx from the contents URL can still end in a
                // 200 body.
                c.setInstanceFollowRedirects(true); // RAW 可放行重定向
                c.setConnectTimeout(CONNECT_TIMEOUT_MS);
                c.setReadTimeout(READ_TIMEOUT_MS);
                c.setDoInput(true);
                c.setRequestProperty("Cache-Control", "no-cache");
                c.setRequestProperty("Accept", "application/vnd.github.raw"); // Raw 格式
                c.setRequestProperty("User-Agent", "HXCore-Android/1.0 (GitHubFileChecker)");
                if (t != null) c.setRequestProperty("Authorization", "Bearer " + t);

                int code = c.getResponseCode();

                if (code == HttpURLConnection.HTTP_OK) {
                    is = c.getInputStream();
                    // readFully rejoins lines with "\n" and appends one after the last, so the
                    // result always ends in a newline, and carriage returns are removed.
                    String raw = readFully(is);
                    tokenPool.clearCooldown(t);
                    return raw;
                }

                if (code == HttpURLConnection.HTTP_UNAUTHORIZED) { // 401
                    tokenPool.markInvalid(t);
                    continue;
                }
                if (code == HttpURLConnection.HTTP_FORBIDDEN) {    // 403
                    String err = readFully(c.getErrorStream());
                    // As in the other request paths, a 403 counts as a rate limit only when the
                    // headers or body say so; any other 403 marks the token invalid.
                    if (isRateLimited(c, err)) {
                        long reset = parseResetHeader(c);
                        tokenPool.setCooldown(t, reset);
                    } else {
                        tokenPool.markInvalid(t);
                    }
                    continue;
                }
                if (code == 429) {
                    long reset = parseResetHeader(c);
                    tokenPool.setCooldown(t, reset);
                    continue;
                }
                if (code >= 500 && code <= 599) {
                    tokenPool.applyShortCooldown(t);
                    continue;
                }

                // The error body is read only for the log line.
                String err = readFully(c.getErrorStream());
                Log.w(LOG_TAG, "[RAW " + code + "] " + truncate(err));
                tokenPool.applyShortCooldown(t);

            } catch (Exception ex) {
                Log.w(LOG_TAG, "[RAW ERR] " + ex.getClass().getSimpleName() + ": " + ex.getMessage(), ex);
                tokenPool.applyShortCooldown(t);
            } finally {
                closeQuietly(is);
                if (c != null) c.disconnect();
            }
        }
        return null;
    }

    /**
     * Example: a 403 with X-RateLimit-Remaining "0", or with a body containing "Rate Limit" in any
     * case, counts as limited; a 403 whose body mentions no rate limit does not, and the caller
     * then marks the token invalid.
     */
    private static boolean isRateLimited(HttpsURLConnection c, String errBody) {
        try {
            String remaining = c.getHeaderField("X-RateLimit-Remaining");
            if (remaining != null && remaining.trim().equals("0")) return true;
            if (errBody != null && errBody.toLowerCase(Locale.ROOT).contains("rate limit")) return true;
        } catch (Throwable ignored) {}
        return false;
    }

    private static boolean isRedirectStatus(int code) {
        // 304 is not in the set, so it falls into the generic branch for unexpected statuses.
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }

    private static void checkFileSync(String owner, String repo, String ref, String userTag) {

        // Runs the probe on the executor thread.
        checkFileExists(owner, repo, ref, userTag);
    }

    // 从 BuildConfig 读取 GH_TOKEN；无值/非字符串跳过；不打印 token 明文
    private static List<String> loadDefaultTokens() {
        // With one field name the result holds at most one token; reflection lets a missing
        // GH_TOKEN field be skipped at runtime.
        final List<String> keys = new ArrayList<>(); // 变量区：BuildConfig 字段名列表
        keys.add("GH_TOKEN");

        final List<String> tokens = new ArrayList<>(11); // 变量区：拿到的 token（最多 11）
        for (String name : keys) {                        // 变量区：遍历名称
            try {
                // The field is static, so get receives null in place of an instance.
                Object value = BuildConfig.class.getField(name).get(null); // 变量区：反射取值（静态字段）
                if (value instanceof String) {
                    String token = (String) value;        // 变量区：真实 token（不记录明文）
                    // Empty strings and duplicates are left out, keeping each pool key unique.
                    if (!token.isEmpty() && !tokens.contains(token)) {
                        tokens.add(token);                // 变量区：加入可用池
                    }
                }
            } catch (Throwable ignored) {
                // 字段不存在/反射失败→跳过
            }
            if (tokens.size() >= 11) break;
        }
        if (tokens.isEmpty()) {
            Log.w(LOG_TAG, "[AUTH] no default PATs found in BuildConfig.");
        } else {
            Log.i(LOG_TAG, "[AUTH] loaded PAT count=" + tokens.size());
        }
        // The pool keeps this list as it is, so its token set cannot change after loading.
        return Collections.unmodifiableList(tokens);      // 返回不可变列表
    }

    // 指数退避：400ms 起倍增；上限 3000ms；被中断时直接返回
    private static void backoff(int attempt) {
        // Attempt 1 sleeps 400 ms, attempt 2 800 ms and attempt 3 1600 ms; the 3000 ms cap only
        // applies from attempt 4 on. An interrupt ends the sleep early, and the interrupt status
        // is not set again, so the calling loop carries on.
        long delay = (long) (Math.pow(2.0, attempt - 1) * BACKOFF_BASE_MS);
        delay = Math.min(delay, 3000L);                                          // 上限 3000 ms
        try { Thread.sleep(delay); } catch (InterruptedException ignored) {}
    }

    /**
     * Converts epoch seconds to milliseconds, so a reset of 120 gives 120000; a missing, empty or
     * non-numeric value gives -1, which every cooldown setter reads as "no reset known".
     */
    private static long parseResetHeader(HttpsURLConnection c) {
        try {
            String v = c.getHeaderField("X-RateLimit-Reset");
            if (v == null || v.isEmpty()) return -1L;
            long resetSec = Long.parseLong(v.trim());
            return resetSec * 1000L;
        } catch (Throwable ignored) {
            return -1L;
        }
    }

    // ========== 辅助工具 ==========

    private static String readFully(InputStream is) {
        // A null stream or a read error yields an empty string, never an exception, so the callers
        // never need a null check; try-with-resources closes the stream.
        if (is == null) return "";
        try (BufferedReader r = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            return ""; // 失败返回空串，不抛出
        }
    }

    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    private static String truncate(String s) {
        // Null gives an empty string; longer text is cut to its first 500 trimmed characters with
        // "..." added.
        if (s == null) return "";
        String x = s.trim();
        return x.length() > 500 ? (x.substring(0, 500) + "...") : x;
    }

    // 把模板转换为匹配模式，形如：<key>={...}
    private static Pattern buildTemplatePattern(String template) {
        // Everything from "{}" on, then from "=" on, is cut away. "words={}" becomes the key
        // "words", "a=b" becomes "a", and "{}" becomes empty, which matches any brace block. The
        // key is quoted literally but not anchored, so "words" also matches inside "mywords =
        // {...}".
        String t = template == null ? "" : template.trim();
        int idx = t.indexOf("{}");
        if (idx >= 0) t = t.substring(0, idx).trim();
        int eq = t.indexOf('=');
        if (eq >= 0) t = t.substring(0, eq).trim();
        if (t.isEmpty()) {
            // 模板为空，匹配任何 {...}
            return Pattern.compile("\\{([\\s\\S]*?)\\}");
        }
        String quoted = Pattern.quote(t);
        String regex = quoted + "\\s*=\\s*\\{([\\s\\S]*?)\\}"; // 形如 words= { ... }
        return Pattern.compile(regex);
    }

    // 预注册模板：模板名 + 内容提取模式
    public static final class ListenTemplate {
        /**
         * Serves as the result key in fetchRegisteredTemplates.
         */
        final String name;                                          // 变量区：模板名
        /**
         * The pattern must define capturing group 1, because extraction reads group(1).
         */
        final Pattern pattern;                                      // 变量区：内容提取模式
        public ListenTemplate(String name, Pattern pattern) { this.name = name; this.pattern = pattern; }
    }

    /**
     * Shared by caller threads and the scheduler thread: the cooldown and invalid maps are
     * concurrent, knocking is volatile, and knockTask is only touched under this object's lock.
     */
    public static final class TokenPool {                 // 变量区：令牌轮询器（供全类复用）
        // tokens[i] 对应 repoNames[i]
        private final java.util.List<String> tokens;                       // 令牌列表
        /**
         * Holds one entry per token, so index i of tokens always has a repo name.
         */
        private final java.util.ArrayList<String> repoNames;                // 与 tokens 对齐的仓库名
        // 冷却到期、无效令牌、敲门标记
        private final ConcurrentHashMap<String, Long> cooldownUntil = new ConcurrentHashMap<>();
        /**
         * Entries are never removed, so an invalid token stays out of the pool for its lifetime,
         * even after its one-day cooldown or a successful knock.
         */
        private final ConcurrentHashMap<String, Boolean> invalidTokens = new ConcurrentHashMap<>();
        private volatile boolean knocking = false;
        // 当前定时敲门任务（停止时取消）
        private java.util.concurrent.ScheduledFuture<?> knockTask;

        /** keys = 令牌；repos = 对应仓库名（若 repos.len<keys.len，多余项沿用最后一个仓库名；repos 为空时用 "HXCoreAPI"） */
        public TokenPool(java.util.List<String> keys, String[] repos) {
            // The given list is kept by reference, not copied, and its order fixes the
            // token-to-repo binding.
            this.tokens = (keys == null) ? java.util.Collections.emptyList() : keys;
            this.repoNames = new java.util.ArrayList<>(this.tokens.size());
            if (!this.tokens.isEmpty()) {
                if (repos == null || repos.length == 0) {
                    for (int i=0;i<this.tokens.size();i++) this.repoNames.add("HXCoreAPI");
                } else {
                    // Example: three tokens with repos {"A","B"} bind to A, B and B.
                    for (int i=0;i<this.tokens.size();i++) this.repoNames.add(i < repos.length ? repos[i] : repos[repos.length-1]);
                }
            }
            for (int i=0;i<this.tokens.size();i++) {
                // Only the index and repo are logged, never the token text.
                Log.i(LOG_TAG, String.format(Locale.ROOT, "[BIND] token#%d → repo=%s", i, this.repoNames.get(i)));
            }
        }

        /** 可用令牌（不在冷却、未被标记无效），首选标签优先，随机轮转起点 */
        public java.util.List<String> availableTokens(String preferredTag) {
            // A usable preferredTag is added first even when it is not one of the pool's tokens,
            // and the list is then rotated from a random cut. With [P, a, b, c] and cut 2 the
            // result is [b, c, P, a], so the preferred key ends up first only when the cut is 0.
            long now = System.currentTimeMillis();
            java.util.ArrayList<String> list = new java.util.ArrayList<>();

            // 标签优先（若存在且可用）
            if (preferredTag != null && !preferredTag.isEmpty() && isAvailable(preferredTag, now)) {
                list.add(preferredTag);
            }
            // 其余可用令牌
            for (String k : tokens) {
                if (preferredTag != null && preferredTag.equals(k)) continue;
                if (isAvailable(k, now)) list.add(k);
            }

            // Knocking starts from here whenever nothing is usable, so callers that also start it
            // only hit the already-running guard.
            if (list.isEmpty()) startKnocking();
            if (list.size() > 1) {
                int cut = ThreadLocalRandom.current().nextInt(list.size());
                if (cut > 0) {
                    java.util.ArrayList<String> rotated = new java.util.ArrayList<>(list.size());
                    rotated.addAll(list.subList(cut, list.size()));
                    rotated.addAll(list.subList(0, cut));
                    list = rotated;
                }
            }
            return list;
        }

        private boolean isAvailable(String key, long now) {
            if (key == null || key.isEmpty()) return false;                      // 空键：不可用
            if (java.lang.Boolean.TRUE.equals(invalidTokens.get(key))) return false; // 显式无效：跳过
            Long until = cooldownUntil.get(key);                                  // 变量区：冷却到期时间戳（ms）
            // A cooldown ending exactly now already counts as usable.
            return (until == null) || (until <= now);                             // 无冷却或已过期→可用
        }

        /** 单个令牌敲门：拉 /rate_limit，识别回血并清冷却 */
        private void knockToken(String key) {
            // 变量区：网络句柄与流（保证 finally 可释放）
            HttpsURLConnection c = null; // 变量区
            // Declared outside the try so finally can release them after any return path.
            InputStream is = null;       // 变量区

            try {
                // Returning from inside the try still runs finally, where both handles are still
                // null.
                if (key == null || key.isEmpty()) return;

                final java.net.URL url =
                        new java.net.URL(apiBase() + "/rate_limit");           // 变量区：额度探测端点
                c = (HttpsURLConnection) url.openConnection();                            // 变量区：构造 HTTPS 连接

                c.setRequestMethod("GET");
                c.setConnectTimeout(CONNECT_TIMEOUT_MS);
                c.setReadTimeout(READ_TIMEOUT_MS);
                c.setDoInput(true);
                c.setRequestProperty("Accept", "application/vnd.github.v3+json");
                c.setRequestProperty("User-Agent", "HXCore-Android/1.0 (GitHubFileChecker)");
                c.setRequestProperty("Authorization", "Bearer " + key);                   // 不记录 key 明文日志

                int code = c.getResponseCode();                                           // 变量区：HTTP 状态码

                if (code != HttpURLConnection.HTTP_OK) {
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {                    // 401
                        // token 无效：标记无效并长冷却
                        invalidTokens.put(key, Boolean.TRUE);
                        // The same effect as markInvalid, written out inline.
                        cooldownUntil.put(key, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
                        Log.w(LOG_TAG, "[KNOCK] token invalid (401).");
                        return;
                    }
                    if (code == HttpURLConnection.HTTP_FORBIDDEN) {                       // 403
                        // 多为限流：按 X-RateLimit-Reset 设置恢复时间，缺失则冷却 5 分钟
                        long reset = getResetTime(c);
                        cooldownUntil.put(key, reset > 0 ? reset
                                : System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));
                        Log.w(LOG_TAG, "[KNOCK] token forbidden; probable limit, reset@" + reset);
                        return;
                    }
                    // Other statuses leave the token's cooldown unchanged.
                    Log.w(LOG_TAG, "[KNOCK] http=" + code);
                    return;
                }

                // 200：正文为 JSON，最小解析（回血判定 & 重置时间校准）
                is = c.getInputStream();
                String body = readStream(is);
                try {
                    JSONObject root = new JSONObject(body);                 // 变量区：根对象
                    // Reads resources.core.remaining and resources.core.reset, using -1 when
                    // either is missing.
                    JSONObject core = (root.optJSONObject("resources")!=null)
                            ? root.optJSONObject("resources").optJSONObject("core") : null;   // 变量区：resources.core 节点
                    int remaining = (core!=null) ? core.optInt("remaining", -1) : -1;         // 变量区：剩余额度；缺失用 -1
                    long resetSec = (core!=null) ? core.optLong("reset", -1) : -1;            // 变量区：重置 epoch 秒；缺失用 -1

                    // 回血判定：剩余>0 或 重置时间已过
                    boolean revived = (remaining > 0) || (resetSec>0 && (resetSec*1000L) <= System.currentTimeMillis());

                    if (revived) {
                        // Revival clears only the cooldown; the invalid mark set elsewhere stays.
                        cooldownUntil.remove(key);
                        Log.i(LOG_TAG, "[KNOCK] token revived (remaining=" + remaining + ")");
                    } else if (resetSec > 0) {
                        long ts = resetSec * 1000L;          // 变量区：统一为 ms
                        cooldownUntil.put(key, ts);          // 未复活则按 reset 更新到期
                        Log.i(LOG_TAG, "[KNOCK] still limited, reset@" + ts);
                    }
                } catch (Throwable ignored) {
                    // 解析失败：保持现有冷却不变
                }

            } catch (Exception e) {
                Log.w(LOG_TAG, "[KNOCK] err: " + e.getMessage());
            } finally {
                closeStream(is);
                if (c != null) c.disconnect();
            }
        }

        // 仅“无可用令牌”时运行：对所有 key 逐个敲门
        private void knockTokens() {
            // Runs on the scheduler thread at each tick and cancels its own task as soon as any
            // token is usable again.
            try {
                // 至少有一把可用则立刻停止
                if (!allCoolingDown()) {
                    Log.i(LOG_TAG, "[KNOCK] available token detected, stop knocking.");
                    // Cancelling the task and clearing the flag lets a later startKnocking call
                    // schedule again.
                    synchronized (this) {
                        if (knockTask != null) { knockTask.cancel(false); knockTask = null; }
                        knocking = false;
                    }
                    return;
                }
                // An empty pool makes allCoolingDown true, so every scheduled run ends here and
                // the task keeps repeating.
                if (tokens.isEmpty()) { Log.w(LOG_TAG, "[KNOCK] no tokens in pool."); return; }
                Log.i(LOG_TAG, "[KNOCK] ping /rate_limit for tokens...");
                // Tokens are probed one after another, each with up to the connect and read
                // timeouts, all on the single scheduler thread.
                for (String k : tokens) {
                    // 已标记无效的不再敲门
                    if (java.lang.Boolean.TRUE.equals(invalidTokens.get(k))) continue;
                    knockToken(k);
                }
            } catch (Throwable t) {
                Log.w(LOG_TAG, "[KNOCK] error: " + t.getMessage(), t);
            }
        }

        /** 启动定时敲门（立即执行一次，之后每 5 分钟）；已启动则忽略 */
        public synchronized void startKnocking() {
            // This is a synchronized check-then-set on the flag. Once knocking is set, further
            // calls return without scheduling.
            if (knocking) return; // 已启动
            // The flag is set before scheduling, under the lock, so concurrent callers cannot
            // schedule two tasks.
            knocking = true;
            // The first run starts at once; later runs start five minutes after the previous one
            // ends, so runs never overlap.
            knockTask = getScheduler().scheduleWithFixedDelay(
                    () -> runKnock(this),
                    0L, 5L, TimeUnit.MINUTES
            );
        }

        public static void runKnock(TokenPool t) {
            t.knockTokens();
        }

        // 根据令牌取对应仓库；若越界或缺失→返回 null
        public String repoFor(String key) {
            // A linear scan returns the repo at the first matching index; keys outside the pool
            // give null.
            if (key == null || key.isEmpty()) return null;
            for (int i=0;i<tokens.size();i++) {
                if (key.equals(tokens.get(i))) {
                    return (i < repoNames.size()) ? repoNames.get(i) : null;
                }
            }
            return null;
        }
        /** 清除冷却（请求成功时调用） */
        public void clearCooldown(String key) {
            // Only the cooldown is cleared; a token marked invalid stays unusable.
            if (key != null && !key.isEmpty()) cooldownUntil.remove(key);
        }
        /** 设置冷却到指定时间戳（无效时冷却 5 分钟） */
        public void setCooldown(String key, long resetAt) {
            if (key == null || key.isEmpty()) return;
            // A non-positive resetAt, such as -1 from a missing header, becomes now plus 300000
            // ms.
            long ts = (resetAt > 0) ? resetAt : (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5));
            cooldownUntil.put(key, ts);
        }
        /** 无效化（401等）：置无效 + 长冷却 */
        public void markInvalid(String key) {
            if (key == null || key.isEmpty()) return;
            invalidTokens.put(key, Boolean.TRUE);
            // Sets a one-day cooldown alongside the invalid mark; because the mark is never
            // removed, the token stays unusable after the day ends.
            cooldownUntil.put(key, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        }
        /** 短冷却：用于网络/5xx/重定向等瞬时问题 */
        public void applyShortCooldown(String key) {
            if (key == null || key.isEmpty()) return;
            long now = System.currentTimeMillis();
            // nextInt(5000) adds 0–4999 ms, so the cooldown lasts between 5000 and 9999 ms, which
            // keeps tokens cooled at the same moment from all returning together.
            long delay = 5_000L + ThreadLocalRandom.current().nextInt(5_000); // 5..10s 轻退让
            cooldownUntil.put(key, now + delay);
        }

        /** 当前是否“全无可用” */
        public boolean allCoolingDown() {
            // Also true when every token is marked invalid, which keeps the knock task scheduled.
            long now = System.currentTimeMillis();
            if (tokens.isEmpty()) return true;
            for (String k : tokens) if (isAvailable(k, now)) return false;
            return true;
        }

    }
}
