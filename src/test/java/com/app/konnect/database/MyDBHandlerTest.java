/*
 * Writes one group, with its number and image URL encrypted, through MyDBHandler, then reads the
 * group list back and checks that the name came through as is and that both encrypted fields
 * decrypt, through the handler's decryptString, to what went in.
 */
package com.app.konnect.database;

import static org.junit.Assert.assertEquals;

import com.app.konnect.model.GroupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.app.konnect.KonnectTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(KonnectTestRunner.class)
public class MyDBHandlerTest {

    @Test
    public void groupRowKeepsItsEncryptedFields() throws Exception {
        Encryption encryption = new Encryption(new byte[16]);
        GroupModel group = new GroupModel();
        group.setGroup_id("7");
        group.setGroup_type("2");
        group.setName("Patel Samaj");
        group.setNumber(encryption.encrypt("9876543210".getBytes("UTF-8")));
        group.setGroup_image(encryption.encrypt("http://app-host.example/uploads/users/g7.png".getBytes("UTF-8")));
        group.setIsVisible("1");
        MyDBHandler db = new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 3);
        // The group is passed in a one-item list.
        db.updateInsertGroup(new ArrayList<>(Collections.singletonList(group)));

        ArrayList<GroupModel> groups = db.getGroupList();
        assertEquals(1, groups.size());
        assertEquals("Patel Samaj", groups.get(0).getName());
        // Decrypting with the handler gives back the text Encryption encrypted above.
        assertEquals("9876543210", db.decryptString(groups.get(0).getNumber()));
        assertEquals("http://app-host.example/uploads/users/g7.png", db.decryptString(groups.get(0).getGroup_image()));
    }
}
