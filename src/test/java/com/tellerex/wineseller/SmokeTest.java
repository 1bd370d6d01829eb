package com.tellerex.wineseller;

import com.tellerex.wineseller.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SmokeTest extends JobSupport {
    @Test
    public void approvedSellerSignsInToMain() throws Exception {
        MainActivity main = signInApprovedSeller();
        assertNotNull(main);
        idleFor(1000);
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
