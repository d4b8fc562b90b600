/*
 * Parses a comma-separated list of IPv4 or IPv6 addresses and "from-to" ranges into IPRange
 * values, checks a list of them for overlap, and formats them back into the same notation. Each
 * IPRange holds a base address string and the count of addresses it covers, and a colon in the
 * base is what marks it as IPv6. IPv4 addresses are handled as packed ints and IPv6 addresses as
 * BigInteger values. Every rejection goes through AppErrorUtil.reportException with
 * INVALID_IP_ADDRESS_RANGE.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.error.AppErrorUtil;
import com.dortedex.aam.admin.error.AppReasonType;
import com.google.common.base.Strings;
import com.googlecode.ipv6.IPv6Address;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class IPRangeUtil {

    /**
     * Splits the ranges by family, using the same colon test as everywhere else, so IPv4 and IPv6
     * ranges are never compared with each other.
     */
    public static void validateOverlap(List<IPRange> ranges) {
        List<IPRange> v6Ranges = ranges.stream().filter(r -> r.base.contains(":")).collect(Collectors.toList());
        validateV6Overlap(v6Ranges);

        List<IPRange> v4Ranges = ranges.stream().filter(r -> !r.base.contains(":")).collect(Collectors.toList());
        validateV4Overlap(v4Ranges);
    }

    private static void validateV4Overlap(List<IPRange> ranges) {
        for (int i = 0; i < ranges.size(); i++) {
            IPRange ipRange = ranges.get(i);
            int from = parseIpV4(ipRange.base);
            int to = from+ipRange.size;
            for (int j = i+1; j < ranges.size(); j++) {
                IPRange ipRange2 = ranges.get(j);

                int from2 = parseIpV4(ipRange2.base);
                int to2 = from2 + ipRange2.size;

                // When the first range starts lower, the pair overlaps if it ends past the
                // second's start. Otherwise the second starts at or below the first, so they
                // overlap if the first starts before the second ends. Two ranges with equal bases
                // always overlap, because size is at least 1.
                if (from < from2) {
                    if (to > from2) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Ranges " + ipRange + " and " + ipRange2 + " overlap");
                    }
                } else {
                    if (from < to2) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Ranges " + ipRange + " and " + ipRange2 + " overlap");
                    }

                }
            }
        }
    }

    /**
     * Uses the same pairwise half-open test as the IPv4 check, but on BigInteger values, because
     * 128-bit addresses do not fit in a primitive.
     */
    private static void validateV6Overlap(List<IPRange> ranges) {
        for (int i = 0; i < ranges.size(); i++) {
            IPRange ipRange = ranges.get(i);
            IPv6Address iPv6AddressFrom = IPv6Address.fromString(ipRange.base);
            IPv6Address iPv6AddressTo = iPv6AddressFrom.add(ipRange.size);
            BigInteger bigIntegerFrom = iPv6AddressFrom.toBigInteger();
            BigInteger bigIntegerTo = iPv6AddressTo.toBigInteger();
            for (int j = i+1; j < ranges.size(); j++) {
                IPRange ipRange2 = ranges.get(j);
                IPv6Address iPv6AddressFrom2 = IPv6Address.fromString(ipRange2.base);
                IPv6Address iPv6AddressTo2 = iPv6AddressFrom2.add(ipRange2.size);

                BigInteger bigIntegerFrom2 = iPv6AddressFrom2.toBigInteger();
                BigInteger bigIntegerTo2 = iPv6AddressTo2.toBigInteger();
                if (bigIntegerFrom.compareTo(bigIntegerFrom2) < 0) {
                    if (bigIntegerTo.compareTo(bigIntegerFrom2) > 0) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Ranges " + ipRange + " and " + ipRange2 + " overlap");
                    }
                } else {
                    if (bigIntegerFrom.compareTo(bigIntegerTo2) < 0) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Ranges " + ipRange + " and " + ipRange2 + " overlap");
                    }

                }
            }
        }
    }

    /**
     * Returns an empty list for null, empty or whitespace-only input. Each comma-separated element
     * becomes one IPRange: a single address gets size 1, and "from-to" gets the inclusive count of
     * addresses. An empty element such as the middle of "a,,b" fails the IPv4 parse.
     */
    public static List<IPRange> ipRanges(String str) {
        List<IPRange> result = new ArrayList<>();
        if (Strings.isNullOrEmpty(str)) {
            //no allowed ip addresses
            return result;
        }
        String[] split = str.split(",");
        // Catches input made only of whitespace, which splits into a single blank element.
        if (split.length == 1 && split[0].isBlank()) {
            return result;
        }

        for (String string : split) {
            string = string.trim();
            if (string.contains("-")) {
                String[] rangeSplit = string.split("-");
                if (rangeSplit.length != 2) {
                    throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Invalid range of IP addreses: " + string);
                }
                // Only the first part decides the family, so the second part must parse as the
                // same family or the range is rejected.
                if (rangeSplit[0].contains(":")) {
                    //ipv6
                    IPv6Address iPv6AddressFrom = null;
                    IPv6Address iPv6AddressTo;
                    try {
                        iPv6AddressFrom = IPv6Address.fromString(rangeSplit[0].trim());
                    } catch (RuntimeException e) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Invalid IP v6 address" + rangeSplit[0]);
                    }
                    try {
                    iPv6AddressTo = IPv6Address.fromString(rangeSplit[1].trim());
                } catch (RuntimeException e) {
                    throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Invalid IP v6 address" + rangeSplit[1]);
                }

                    BigInteger bigIntegerFrom = iPv6AddressFrom.toBigInteger();
                    BigInteger bigIntegerTo = iPv6AddressTo.toBigInteger();
                    // The count is inclusive: ::1-::3 gives 3 - 1 + 1 = 3. An end address below
                    // the start makes it zero or negative.
                    BigInteger subtract = bigIntegerTo.subtract(bigIntegerFrom).add(BigInteger.ONE);
                    if (subtract.signum() <= 0) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not ascending range of IP addreses: " + string);
                    }
                    // The count must fit in a positive int. A count of 2^31 has bitLength 32 and
                    // is rejected, while 2^31 - 1 is accepted.
                    if (subtract.bitLength() > 31) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Invalid range of IP addreses: " + string);
                    }
                    // The base is kept as the trimmed text the user typed, not in a normalized
                    // form.
                    IPRange ipRange = new IPRange(rangeSplit[0].trim(), subtract.intValue());
                    result.add(ipRange);
                } else {
                    int lower = parseIpV4(rangeSplit[0].trim());
                    int higher = parseIpV4(rangeSplit[1].trim());
                    int diff = higher - lower + 1;
                    if (diff <= 0) {
                        throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not ascending range of IP addreses: " + string);
                    }
                    IPRange ipRange = new IPRange(rangeSplit[0].trim(), diff);
                    result.add(ipRange);
                }

            } else {
                // A single address is parsed only to validate it, and the parsed value is
                // discarded. The stored base is the trimmed input string.
                if (string.contains(":")) {
                    //ipv6
                    IPv6Address.fromString(string);
                } else {
                    parseIpV4(string);
                }

                IPRange ipRange = new IPRange(string, 1);
                result.add(ipRange);
            }
        }
        return result;
    }

    /**
     * Inverts ipRanges and joins the ranges with commas, choosing the formatter by the same colon
     * test.
     */
    public static String ipRangesToString(List<IPRange> ipRanges) {
        return ipRanges.stream().map(r -> r.base.contains(":") ? ipV6RangeToString(r.base, r.size) : ipV4RangeToString(r.base, r.size)).collect(Collectors.joining(","));
    }


    /**
     * Size 1 returns the base unchanged. Otherwise the end address is base + size - 1, because
     * size counts both endpoints. Both endpoints are printed through IPv6Address, so the start may
     * appear in the library's textual form rather than as it was typed.
     */
    static String ipV6RangeToString(String base, int size) {
        if (size == 1) {
            return base;
        } else {
            IPv6Address iPv6Address = IPv6Address.fromString(base);
            IPv6Address iPv6AddressTo = iPv6Address.add(size - 1);
            return iPv6Address + "-" + iPv6AddressTo;
        }
    }

    static String ipV4RangeToString(String base, int size) {
        if (size == 1) {
            return base;
        } else {
            int baseIp = parseIpV4(base);
            int endIp = baseIp + size - 1;
            return base + "-" + integerToStringIP(endIp);
        }
    }

    private static String integerToStringIP(int ip) {
        // The mask with 0xFF removes the sign bits that >> copies in from a high first octet.
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    private static int parseIpV4(String address) {

        int result = 0;
        // String.split takes a regex, in which "." would match any character, so the dot is
        // quoted.
        String[] split = address.split(Pattern.quote("."));
        if (split.length != 4) {
            throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not valid IP addres v4: " + address);
        }

        for (String part : split) {
            // Shifting before the OR means the first octet ends in the top byte after four rounds.
            result <<= 8;
            try {
                // A non-numeric or empty part, as in "10..0.1", throws NumberFormatException,
                // which is reported with the parser's message.
                int partInt = Integer.parseInt(part);
                if (partInt > 255) {
                    throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not valid IP addres v4: " + address);
                }
                if (partInt < 0) {
                    throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not valid IP addres v4: " + address);
                }
                result |= partInt;
            }catch (NumberFormatException e){
                throw AppErrorUtil.reportException(AppReasonType.INVALID_IP_ADDRESS_RANGE, "Not valid IP addres v4: " + address +", " + e.getMessage());
            }
        }
        return result;

    }

}
