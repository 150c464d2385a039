/*
 * Calls each subscription method once against a running service and prints the raw answers without
 * asserting anything, so the output shows by hand what the client returns for one fresh user.
 */
package com.eltevel.subscription;

import com.alibaba.fastjson.JSON;
import com.eltevel.subscription.client.SubscriptionClient;
import com.eltevel.subscription.model.SourceType;

import java.util.Arrays;
import java.util.Random;

/**
 * Example of the library: builds a SubscriptionClient from the settings URL given as the argument,
 * subscribes a user it picks to two channels and an album, and prints what the service answers.
 */
public class SubscriptionExample {

    public static void main(String[] args) {
        SubscriptionClient client = new SubscriptionClient(args[0]);
        // nextInt(900000) gives 0 to 899999, so uid falls in 100000 to 999999; for uid 123456 the
        // three targets are 123457, 123458 and 123459.
        int uid = 100000 + new Random().nextInt(900000);
        int channel1 = uid + 1;
        int channel2 = uid + 2;
        int album = uid + 3;
        // Only the first id is kept, for getSubById below; the ids of the other two addSub calls
        // are dropped.
        long id = client.addSub(uid, channel1, SourceType.CHANNEL);
        client.addSub(uid, channel2, SourceType.CHANNEL);
        client.addSub(uid, album, SourceType.ALBUM);
        System.out.println("uid: " + uid + ", first subscription id: " + id);
        System.out.println("checkSub: " + client.checkSub(uid, channel1, SourceType.CHANNEL));
        System.out.println("subList: " + client.subList(uid, SourceType.CHANNEL));
        System.out.println("subSize: " + client.subSize(uid, SourceType.CHANNEL));
        System.out.println("subedSizes: "
                + client.subedSizes(Arrays.asList(channel1, channel2, album), SourceType.CHANNEL));
        System.out.println("getMultiSubList: " + JSON.toJSONString(
                client.getMultiSubList(uid, 0, 10, SourceType.CHANNEL, SourceType.ALBUM)));
        System.out.println("getSubById: " + JSON.toJSONString(client.getSubById(id)));
        System.out.println("getNewFansCount: " + client.getNewFansCount(channel1));
        // The second subList after cancelling channel2 is printed so it can be compared with the
        // first one.
        System.out.println("cancelSub: " + client.cancelSub(uid, channel2, SourceType.CHANNEL));
        System.out.println("subList after cancelSub: " + client.subList(uid, SourceType.CHANNEL));
    }
}
