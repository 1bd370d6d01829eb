/*
 * Adds numeric values given as objects, by parsing each one's toString, and formats the sum with
 * two decimals.
 */
package com.tellerex.wineseller.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringHelper
{

    public static String sumAndFormat(Object... args)
    {
        String s;
        if (args.length == 0)
            s = "";
        else
        {
            int len = 1000;
            double totalPrice = 0;
            try
            {
                for (int i = 0; i < args.length; i++)
                {
                    BigDecimal b = new BigDecimal(args[i].toString());
                    // Each value is scaled by 1000 and the total is divided back afterwards. For
                    // example, "1.5" and 2 give 1500 plus 2000, which is 3500, then 3.5, formatted
                    // as "3.50".
                    totalPrice += b.doubleValue() * len;

                }

                totalPrice /= (double) len;
                DecimalFormat df = new DecimalFormat("#0.00");
                s = df.format(totalPrice);

            } catch (Exception e)
            {
                e.printStackTrace();
                s = "";
            }

        }

        return s;
    }
}
