/*
 * Groups a 12-character number into blocks of four separated by spaces, e.g. "123456789012"
 * becomes "1234 5678 9012"; a string of any other length comes back unchanged.
 */
package com.belvovo.aadharcardmanager;

class AadharFormatter {
    String formatAadhar(String aadharNumber) {
        StringBuilder stringBuilder = new StringBuilder();
        if (aadharNumber.length() == 12) {
            for (int i = 1; i <= 12; i++) {
                if (i == 5 || i == 9) {
                    stringBuilder.append(" ").append(aadharNumber.charAt(i - 1));
                } else {
                    stringBuilder.append(aadharNumber.charAt(i - 1));
                }
            }
            aadharNumber = String.valueOf(stringBuilder);
        }
        return aadharNumber;
    }
}
