package cn.bmob.v3;

import java.io.Serializable;

/**
 * Stand-in for the Bmob cloud SDK (see BmobQuery): the base of a table's row class, whose
 * simple name is the table's name.
 */
public class BmobObject implements Serializable {
	private String objectId;
}
