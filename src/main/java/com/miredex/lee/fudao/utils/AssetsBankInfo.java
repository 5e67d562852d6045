/*
 * Finds a bank name from the first six digits of a card, and validates card numbers with the Luhn
 * algorithm. The asset binNum.txt is read once into a static string of comma-separated number,name
 * pairs. Lookups split that string into a number list and a name list whose indexes line up. The
 * number list is binary-searched, so the asset's numbers must be sorted in ascending order.
 */
package com.miredex.lee.fudao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡bin识别
 */

public class AssetsBankInfo {
    /**
     * Empty until the first lookup. It is reloaded whenever it is empty or null.
     */
    private static String strContent="";

    /**
     * 读取文件内容
     * @param context
     * @return
     */
    private static String openBinNum(Context context) {
        // Reads the whole asset into memory and decodes it with the default charset. Returns null
        // on an IOException.
        try {
            InputStream is = context.getResources().getAssets().open("binNum.txt");

            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len=-1;
            while((len=is.read(buffer))!=-1){
                baos.write(buffer,0,len);
            }

            is.close();
            baos.close();
            return baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static List<Long> getBinNum(Context context){
        if (strContent==null||strContent.equals("")){
            strContent=openBinNum(context);
        }
        String[] spString = strContent.split(",");
        List<Long> listNum = new ArrayList<Long>();
        // Even positions hold numbers and odd positions hold names. "100,A,200,B" gives [100,
        // 200], matching getBinName's [A, B]. Any even field that is not a plain integer,
        // including one with whitespace, makes parseLong throw.
        for (int i=0;i<spString.length;i++){
            if (i%2==0){
                listNum.add(Long.parseLong(spString[i]));
            }
        }
        return listNum;
    }

    private static List<String> getBinName(Context context){
        if (strContent==null||strContent.equals("")){
            strContent=openBinNum(context);
        }
        String[] spString = strContent.split(",");
        List<String> listName = new ArrayList<String>();
        for (int i=0;i<spString.length;i++){
            if (i%2!=0){
                listName.add(spString[i]);
            }
        }
        return listName;
    }

    /**
     * Returns an empty string when the number is not listed. Each call splits the cached text
     * twice.
     */
    public static String getNameOfBank(Context context, long bin){
        List<Long> list = AssetsBankInfo.getBinNum(context);
        int index = AssetsBankInfo.binarySearch(list, bin);
        if(index==-1){
            return "";
        }
        return AssetsBankInfo.getBinName(context).get(index);
    }

    /**
     * 二分法查找
     */
    public static int binarySearch(List<Long> list, long key) {
        int start = 0;
        int end = list.size() - 1;
        while (start <= end) {
            int middle = (start + end) / 2;
            if (key == list.get(middle)) {
                return middle;
            }
            if (key < list.get(middle)) {
                end = middle - 1;
            } else {
                start = middle + 1;
            }
        }
        return -1;
    }


    /**
     * 校验银行卡卡号格式
     * @param cardId
     * @return
     */
    public static boolean checkBankCard(String cardId) {
        if (TextUtils.isEmpty(cardId))
            return false;
        char bit = getBankCardCheckCode(cardId
                .substring(0, cardId.length() - 1));
        return bit != 'N' && cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId){
        if(nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")
                || nonCheckCodeCardId.length() < 15 || nonCheckCodeCardId.length() > 19) {
            //如果传的不是15到19位的数字返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }

    /**
     * Builds the 6-digit number from cardNum[offset..offset+5], where 48 is '0'. For example,
     * "622202…" gives 622202. It needs offset+6 characters and does not check that they are
     * digits.
     */
    public static String getNameOfBank(Context context, char[] cardNum, int offset) {
        long bankBin = 0;
        for (int i = 0; i < 6; i++)
        {
            bankBin = bankBin * 10 + cardNum[i + offset] - 48;
        }
        Log.i("BankCardInfo", "bankBin: " + bankBin);
        return getNameOfBank(context, bankBin);
    }


}
