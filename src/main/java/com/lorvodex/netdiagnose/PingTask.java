/*
 * Runs the system ping command against a host with four echo requests, collects its standard
 * output into one string, and rewrites it as per-reply lines or a one-line failure message passed
 * to the callback's onPingResult. All of this happens synchronously inside ping, so the calling
 * thread blocks until the command exits. Each reply field is pulled out by its own regular
 * expression into a list, and the lists are then paired up by index.
 */
package com.lorvodex.netdiagnose;

import android.util.Log;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PingTask
{
    /**
     * Must be a NetDiagnoseRunner at run time, because ping casts it to that type to deliver its
     * result.
     */
    public final PingCallback callback;

    public PingTask(PingCallback callback) {
        this.callback = callback;
    }

    public final void ping(String host) {
        Process process = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder(256);
        String conStatus = "";
        try {
            // Ping the address in parentheses if the host contains one
            Pattern httpsPattern = Pattern.compile("(?<=\\().*?(?=\\))");
            Matcher matcher = httpsPattern.matcher(host);
            String url = host;
            if(matcher.find()) {
                url = matcher.group();
            }
            process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "4", url});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str;
            // readLine strips line endings, so conStatus holds all output lines run together with
            // no separator between them.
            for (str = reader.readLine(); str != null; str = reader.readLine()) {
                conStatus += str;
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The second close and the process destroy run whether or not an exception occurred,
            // and any error they raise is ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
            }
        }
        // A reply to icmp_seq=1 counts as reachable; otherwise empty output becomes the
        // unknown-host case and any other output becomes the timeout case.
        Pattern pattern = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
        Matcher matcher = pattern.matcher(conStatus);
        if(matcher.find()) {
            Log.i("LDNetPing", "status" + conStatus);
            stringBuilder.append("\t" + conStatus);
        } else {
            if(conStatus.length() == 0) {
                stringBuilder.append("unknown host" + " or " + "network error");
            } else {
                stringBuilder.append("timeout");
            }
        }
        String data = stringBuilder.toString();
        StringBuilder resultBuilder = new StringBuilder();
        if (data.equals("timeout")) {
            resultBuilder.append("ping: cannot resolve " + host + ": Timeout");
        }
        else if (data.startsWith("unknown")) {
            resultBuilder.append("ping: cannot resolve " + host + ": Unknown host");
        }
        else {
            // Pull address, sizes, ttls, times and sequence numbers out of the raw output
            String ipAddress = null;
            Pattern ipAddressPattern = Pattern.compile("(?<=\\()([\\d]+\\.)+[\\d]+(?=\\))");
            // The loop has an empty body and overwrites ipAddress on each match, so it ends as the
            // last parenthesised dotted number in the output, or null if there is none.
            for(Matcher ipaddressMatcher = ipAddressPattern.matcher(data); ipaddressMatcher.find(); ipAddress = ipaddressMatcher.group().toString().trim());
            List<String> bytes = new ArrayList<String>();
            // "64 bytes from" yields "64", while the header's "56(84) bytes" only matches the lone
            // space after ")", which trims to empty and is dropped by the digits check.
            Pattern byteSumPattern = Pattern.compile("(?<=\\D)([\\s0-9]+)(?=bytes)");
            for(Matcher byteSumMatcher = byteSumPattern.matcher(data); byteSumMatcher.find(); ) {
                String temp = byteSumMatcher.group().toString().trim();
                if(byteSumMatcher.group().toString().trim().matches("\\d+")) {
                    bytes.add(temp);
                }
            }

            List<String> ttls = new ArrayList<String>();
            Pattern ttlSumPattern = Pattern.compile("(?<=ttl=)([0-9]+)(?=\\s)");
            for(Matcher ttlSumMatcher = ttlSumPattern.matcher(data); ttlSumMatcher.find(); ) {
                ttls.add(ttlSumMatcher.group().toString().trim());
            }

            List<String> times = new ArrayList<String>();
            // Takes the number between "=" and "ms", so "time=12.3 ms" gives "12.3".
            Pattern timeSumPattern = Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)");
            for(Matcher timeSumMatcher = timeSumPattern.matcher(data); timeSumMatcher.find(); ) {
                times.add(timeSumMatcher.group().toString().trim());
            }

            List<String> seqs = new ArrayList<String>();
            Pattern seqSumPattern = Pattern.compile("(?<=icmp_seq=)([0-9]+)(?=\\s)");
            for(Matcher seqMatcher = seqSumPattern.matcher(data); seqMatcher.find(); ) {
                seqs.add(seqMatcher.group().toString().trim());
            }

            int last;
            // The lists are read in parallel by index, with times setting the count; last is
            // recomputed on each check and holds times.size() - 1 when the loop exits, so the
            // final line is written after the loop without a trailing newline.
            for(int i = 0; i < (last = times.size() - 1); i++) {
                StringBuilder lineBuilder = new StringBuilder();
                lineBuilder.append(bytes.get(i)).append("bytes from ").append(ipAddress).append(": icmp_seq=#");
                resultBuilder.append(lineBuilder.append(seqs.get(i)).append(" ttl=").append(ttls.get(i)).append(" time=").append(times.get(i)).append("ms").toString() + "\n");
            }

            StringBuilder lineBuilder = new StringBuilder();
            lineBuilder.append(bytes.get(last)).append("bytes from ").append(ipAddress).append(": icmp_seq=#");
            resultBuilder.append(lineBuilder.append(seqs.get(last)).append(" ttl=").append(ttls.get(last)).append(" time=").append(times.get(last)).append("ms").toString());
        }
        String result = resultBuilder.toString();
        ((NetDiagnoseRunner)callback).onPingResult(result);
    }

    public interface PingCallback {}
}
