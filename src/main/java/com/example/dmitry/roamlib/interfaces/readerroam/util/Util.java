package com.example.dmitry.roamlib.interfaces.readerroam.util;

public class Util {

    /**
     * берет входящую строку и возвращает строку с добавлением "0" в начале
     * @param st
     * @return
     */
    public static String addZero(String st, int len){

         StringBuilder sb = new StringBuilder(st);
         String result = sb.toString();

         // Pads on the left only; input already at or over len is returned unchanged, e.g. ("A",
         // 3) gives "00A".
         if(sb.length() < len){
             int c = len - sb.length();

             for(int i = 0; i< c; i++){
                 result = "0" + result;
             }
         }
         return result;
    }

    /**
     * переводит число из 10-ой сис-мы в 16-ю cCislo16
     * cCislo16 - число в 16-ой сис-ме
     * @param cCislo10 - число в 10-ой сис-ме
     * @return
     */
    public static String from10to16(int cCislo10){

        String cCislo16 = "";
        int ostatok;

        // Builds digits from the lowest up, e.g. 255 gives "FF" and 16 gives "10"; 0 and negative
        // input give an empty string.
        while((ostatok = cCislo10 % 16) > 0 || cCislo10 >= 16) {
            int celoe = cCislo10 / 16;
            ostatok = cCislo10 % 16;
            String tempSimbol = translateSymbol10to16(ostatok);
            cCislo16 = tempSimbol + cCislo16;
            cCislo10 = celoe;
            ostatok = cCislo10 % 16;
        }

        return cCislo16;
    }

    /**
     * переводит строковое число из 10 систме в шеснадцатиричную
     * если число от 10 до 15, то map
     * @param numb
     * @return
     */
    public static String translateSymbol10to16(int numb){

        String[] zn10 = new String[] {"10","11", "12", "13", "14", "15"};
        String[] zn16 = new String[] {"A","B", "C", "D", "E", "F"};

        // Only 10 to 15 are mapped to letters; other values come back as decimal text.
        String result = Integer.toString(numb);

        for(int i = 0; i<zn10.length; i++){
            if(result.equals(zn10[i])){
                result = zn16[i];
                break;
            }
        }
        return result;
    }
}
