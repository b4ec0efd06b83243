/*
 * Holds public-suffix rule lists packed as newline-separated bytes and finds the line that matches
 * a domain. load reads a gzip resource holding two length-prefixed blocks into rules and
 * exceptionRules, publishes them under the instance lock and then counts down loadedLatch.
 * lookupRule binary-searches one such block, comparing a domain given as byte labels against each
 * probed line.
 */
package publicsuffix;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.internal.Util;

public final class PublicSuffixList {

  public static final byte[] WILDCARD_RULE = new byte[]{(byte) '*'};

  public static final String[] EMPTY_RULES = new String[0];

  public static final String[] WILDCARD_RULES = new String[]{"*"};

  public static final PublicSuffixList INSTANCE = new PublicSuffixList();

  /** The list of public suffixes. */
  public byte[] rules;

  /** The second list read from the resource. */
  public byte[] exceptionRules;

  public final AtomicBoolean loaded = new AtomicBoolean(false);

  /** Counted down once the lists are loaded. */
  public final CountDownLatch loadedLatch = new CountDownLatch(1);

  /** Returns any matching rule. */
  public static String lookupRule(byte[] rules, byte[][] domainLabels, int labelIndex) {
    int rulesOff = 0;
    int rulesLen = rules.length;
    while (rulesOff < rulesLen) {
      // Get the middle of the current range.
      int mid = (rulesOff + rulesLen) / 2;
      // Find the line that contains the index in the middle of the current range.
      int lineMid = mid;
      // Walking back to the previous newline, or to -1 at the start of the block, and then
      // stepping forward one lands on the first byte of the probed line.
      while (lineMid > -1 && rules[lineMid] != '\n') {
        lineMid--;
      }
      lineMid++;
      // Find the end of the line.
      int lineEnd = lineMid + 1;
      while (rules[lineEnd] != '\n') {
        lineEnd++;
      }
      int ruleLen = lineEnd - lineMid;
      int ruleIndex = labelIndex;
      int ruleLabelIndex = 0;
      int ruleLabelOff = 0;
      boolean wildcard = false;
      int compareResult;
      for (int i = lineMid; ; i++) {
        int labelByte;
        // The flag set at a label's end makes the next compared byte a '.'. ruleLabelIndex is set
        // to -1 so that the increment after the dot starts the next label at 0.
        if (wildcard) {
          labelByte = '.';
          wildcard = false;
        } else {
          labelByte = domainLabels[ruleIndex][ruleLabelIndex] & 0xff;
        }
        int ruleByte = rules[i] & 0xff;
        compareResult = labelByte - ruleByte;
        if (compareResult != 0) {
          break;
        }
        ruleLabelOff++;
        ruleLabelIndex++;
        // Example: labels foo and com against the line foo. Three bytes match, ruleLabelOff
        // reaches ruleLen 3, and the loop stops with compareResult 0.
        if (ruleLabelOff == ruleLen) {
          break;
        }
        if (domainLabels[ruleIndex].length == ruleLabelIndex) {
          // We've hit the end of the domain label.
          if (ruleIndex == domainLabels.length - 1) {
            break;
          }
          ruleIndex++;
          ruleLabelIndex = -1;
          wildcard = true;
        }
      }
      if (compareResult < 0) {
        rulesLen = lineMid - 1;
      } else if (compareResult > 0) {
        rulesOff = lineEnd + 1;
      } else {
        // Continuing the example, 0 rule bytes remain but com leaves 3, so the search moves above
        // the line. Against foo.com both counts are 0 and that line is returned.
        int ruleBytesLeft = ruleLen - ruleLabelOff;
        int labelBytesLeft = domainLabels[ruleIndex].length - ruleLabelIndex;
        for (int i = ruleIndex + 1; i < domainLabels.length; i++) {
          labelBytesLeft += domainLabels[i].length;
        }
        if (labelBytesLeft < ruleBytesLeft) {
          rulesLen = lineMid - 1;
        } else if (labelBytesLeft > ruleBytesLeft) {
          rulesOff = lineEnd + 1;
        } else {
          return new String(rules, lineMid, ruleLen, Util.UTF_8);
        }
      }
    }

    return null;
  }

  public final void load() throws IOException {
    InputStream resource = PublicSuffixList.class.getResourceAsStream("publicsuffixes.gz");
    if (resource == null) {
      return;
    }

    // Read the data into a byte array.
    byte[] rules;
    byte[] exceptionRules;
    GzipSource buffer = new GzipSource(Okio.source(resource));
    BufferedSource bufferedSource = Okio.buffer(buffer);
    try {
      // Each block is a 4-byte big-endian length followed by that many bytes. The rules block must
      // be read before the exception block because the stream is sequential.
      rules = new byte[bufferedSource.readInt()];
      bufferedSource.readFully(rules);

      exceptionRules = new byte[bufferedSource.readInt()];
      bufferedSource.readFully(exceptionRules);
    } finally {
      Util.closeQuietly(bufferedSource);
    }

    // Publish the loaded lists.
    synchronized (this) {
      this.rules = rules;
      this.exceptionRules = exceptionRules;
    }
    loadedLatch.countDown();
  }

}
