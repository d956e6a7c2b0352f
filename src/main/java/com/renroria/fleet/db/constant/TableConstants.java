package com.renroria.fleet.db.constant;

/**
 * Contains constants used amongst different database table access classes.
 */
public interface TableConstants {
	/**
	 * Table and columns representing Contacts table in database.
	 */
	public interface Contacts {
		/**
		 * Contacts table name in db .
		 */
		String TABLE_NAME = "contacts";

		/**
		 * Each value is the column name exactly as stored in the table, and SQL built from these
		 * strings must match it, so changing a value here changes every query that uses it.
		 */
		public interface Columns {
			String CONTACT_ID = "contactId";
			String FIRST_NAME = "firstName";
			String MIDDLE_NAME = "middleName";
			String LAST_NAME = "lastName";
			String GENDER = "gender";
			String PROFILE_TYPE = "profileType";
			String CREATED_DATE = "createdDate";
			String CREATED_BY = "createdBy";
			String CONTACT_NO = "contactNo";
			String EMAIL_ID = "emailId";
			String DESCRIPTION = "description";
			String TITLE = "personTitle";
			String TEMP_ID = "tempId";
			String INDIVIDUAL = "individual";
		}
	}

	/**
	 * DeviceDetail and DeviceUserMap both name the columns "DeviceCompanyId" and "DeviceSerialId",
	 * which identify a device in either table.
	 */
	public interface DeviceDetail {
		/**
		 * Table name of Device Details table
		 */
		String TABLE_NAME = "devicedetail";

		public interface Columns {
			String DEVICE_SERIAL_NUMBER = "DeviceSerialId";
			String DEVICE_COMPANY_ID = "DeviceCompanyId";
			String DEVICE_DESCRIPTION = "Description";
			String DEVICE_TYPE_ID = "DeviceTypeId";
		}
	}

	public interface DeviceType {
		/**
		 * Table name of Device Type table
		 */
		String TABLE_NAME = "devicetype";

		public interface Columns {
			/**
			 * Same value as DeviceDetail.Columns.DEVICE_TYPE_ID, the column that ties a device
			 * detail row to its type.
			 */
			String DEVICE_TYPE_ID = "DeviceTypeId";
			String DEVICE_NAME = "DeviceName";
			String DEVICE_DESCRIPTION = "DeviceDescription";
		}
	}

	public interface DeviceUserMap {

		/**
		 * Table name of Device User Mapping details table
		 */
		String TABLE_NAME = "userdevicemap";

		public interface Columns {
			String DEVICE_COMPANY_ID = "DeviceCompanyId";
			String DEVICE_SERIAL_ID = "DeviceSerialId";
			String USER_ID = "UserId";
			String ISSUE_DATE = "issueDate";
			String ENABLE_FLAG = "enableFlag";
			String EXPIRY_DATE = "ExpiryDate";
			String DISBALE_REASON = "disableReason";
		}
	}

	public interface GPSRawData {

		/**
		 * Table name of GPS Raw Data table
		 */
		String TABLE_NAME = "gps_raw_record";

		public interface Columns {
			/**
			 * Several columns here are upper case while the rest are mixed or lower case; keep
			 * each value exactly as written.
			 */
			String RECORD_ID = "RECORD_ID";
			String GPS_RECORD_ID = "gps_record_id";
			String USER_ID = "userId";
			String GPS_ID = "gps_id";
			String LONGITUDE = "longitude";
			String LATITUDE = "latitude";
			String ALTITUDE = "altitude";
			String DISTANCE = "distance";
			String SPEED = "speed";
			String COURCE = "cource";
			String EHPE = "EHPE";
			String TIME = "TIME";
			/**
			 * RAW_TIME maps to a column called "UTIME", not "RAW_TIME".
			 */
			String RAW_TIME = "UTIME";
			String STATUS = "STATUS";
			String CONFIGURED = "CONFIGURED";
			String CreatedDate = "CreatedDate";
		}
	}

	public interface MarkerCluster {
		/**
		 * Table name of Marker Cluster details table
		 */
		String TABLE_NAME = "marker_cluster";

		public interface Columns {
			String CLUSTER_ID = "clusterId";
			String CLUSTER_NAME = "clusterName";
			String CREATED_DATE = "createdDate";
			String CREATED_BY = "createdBy";
			String TEMP_ID = "tempId";
		}
	}

	public interface MarkerClusterMap {
		/**
		 * Table name of Marker Clustered Marker details table
		 */
		String TABLE_NAME = "marker_cluster_map";

		/**
		 * Each row pairs a clusterId from marker_cluster with a markerId, so one cluster can hold
		 * many markers.
		 */
		public interface Columns {
			String CLUSTER_ID = "clusterId";
			String MARKER_ID = "markerId";
		}
	}

	public interface MarkerInfo {

		/**
		 * Table name of Marker details table
		 */
		String TABLE_NAME = "marker_info";

		public interface Columns {
			/**
			 * "MarkerId" differs in case from the "markerId" used by the map, cluster and report
			 * tables.
			 */
			String MARKER_ID = "MarkerId";
			String NORTH_EAST_LATITUDE = "northEastLatitude";
			String NORTH_EAST_LONGITUDE = "northEastLongitude";
			String SOUTH_WEST_LATITUDE = "southWestLatitude";
			String SOUTH_WEST_LONGITUDE = "southWestLongitude";
			/**
			 * RANGE maps to the column "rangeDefined".
			 */
			String RANGE = "rangeDefined";
			String ACCURACY = "accuracy";
			String ADDRESS = "address";
			String ADMINISTRATIVE_AREA = "adminarea";
			String CITY = "city";
			String COUNTRY = "country";
			String COUNTY = "county";
			String LOCALITY = "locality";
			String POSTAL_CODE = "postalcode";
			String STATE = "state";
			String STREET = "street";
			String SUB_ADMINISTRATIVE_AREA = "subadminarea";
			/**
			 * CREATED_BY maps to "createdUser" here, while the other tables use "createdBy".
			 */
			String CREATED_BY = "createdUser";
			String TEMP_ID = "tempId";
			String CREATED_DATE = "createdDate";
			String USER_DEFINED_MARKER_NAME = "markerName";
			String LOCATION_AREA = "locationArea";
		}
	}

	public interface MarkerPoints {

		/**
		 * Table name of Marker Point details table
		 */
		String TABLE_NAME = "markerpoints";

		public interface Columns {
			String LONGITUDE = "longitude";
			String LATITUDE = "latitude";
			String MARKER_ID = "markerId";
		}
	}

	public interface SubTagContacts {

		/**
		 * Table name of SubTag-Contact Mapping details table
		 */
		String TABLE_NAME = "subtagcontacts";

		public interface Columns {
			String CONTACT_ID = "contactId";
			String SUB_TAG_ID = "subTagId";
		}
	}

	public interface SubTagInfo {
		/**
		 * Table name of SubTag details table
		 */
		String TABLE_NAME = "subtaginfo";

		public interface Columns {
			String SUB_TAG_ID = "subTagId";
			String SUB_TAG_NAME = "subTagName";
			String TAG_ID = "tagId";
			String TEMP_ID = "tempId";
			String CREATED_DATE = "createdDate";
			String CREATED_BY = "createdBy";
		}
	}

	public interface SubmittedReportContacts {
		/**
		 * Table name of Submitted Report Contact details table
		 */
		String TABLE_NAME = "submittedreportcontacts";

		public interface Columns {
			String REPORT_ID = "reportId";
			String CONTACT_ID = "tagId";
		}

	}

	public interface SubmittedReportMarkers {
		/**
		 * Table name of Submitted Report Marker details table
		 */
		String TABLE_NAME = "submittedreportmarker";

		public interface Columns {
			String REPORT_ID = "reportId";
			String MARKER_ID = "markerId";
			String ACTIVITY = "activity";
		}
	}

	/**
	 * One row links a report, a tag and a contact together, unlike the two-column report maps
	 * above.
	 */
	public interface SubmittedReportTagContacts {

		/**
		 * Table name of Submitted Report Tag Contact mapping details table
		 */
		String TABLE_NAME = "s_rep_tag_contacts";

		public interface Columns {
			String REPORT_ID = "reportId";
			String TAG_ID = "tagId";
			String CONTACT_ID = "contactId";
		}

	}

	public interface SubmittedReportTags {
		/**
		 * Table name of Submitted Report Tag details table
		 */
		String TABLE_NAME = "submittedreporttags";

		public interface Columns {
			String REPORT_ID = "reportId";
			String TAG_ID = "tagId";
			String ACTIVITY = "activity";
		}
	}

	public interface TagContacts {
		/**
		 * Table name of Tag-Contact details table
		 */
		String TABLE_NAME = "tagcontacts";

		public interface Columns {
			String CONTACT_ID = "contactId";
			String TAG_ID = "tagId";
			String TEMP_ID = "tempId";
			String CREATED_DATE = "createdDate";
			String CREATED_BY = "createdBy";
		}
	}

	public interface TagInfo {
		/**
		 * Table name of Tag details table
		 */
		String TABLE_NAME = "taginfo";

		public interface Columns {
			String TAG_ID = "tagId";
			String TAG_NAME = "tagName";
			String MARKER_ID = "markerId";
			String CREATED_DATE = "createdDate";
			String CREATED_BY = "createdBy";
			String TEMP_ID = "tempId";
		}
	}

	public interface TravelInfo {
		/**
		 * Table name of Travel table
		 */
		String TABLE_NAME = "travelinfo";

		public interface Columns {
			String TRAVEL_ID = "travelId";
			String USER_ID = "userId";
			String TRAVEL_DATE = "travelDate";
			String DISTANCE_TRAVEL = "distanceTravel";
		}
	}

	public interface UserDetail {

		/**
		 * Table name of User Detail table
		 */
		String TABLE_NAME = "userdetail";

		public interface Columns {
			/**
			 * "UserId" is the same value used for DeviceUserMap.Columns.USER_ID.
			 */
			String USER_ID = "UserId";
			String ROLE_ID = "RoleId";
			String FIRST_NAME = "FName";
			String LAST_NAME = "LName";
			String ADDRESS = "Address";
			String SEX = "Sex";
			String LAND_LINE_NO = "LandLine";
			String MOBILE_NO = "mobileno";
			String EMAIL_ID = "emailId";
			String MANAGER_ID = "managerId";
			String PASSWORD = "password";
			String DISABLED = "disabled";
		}
	}

	public interface UserReport {
		/**
		 * Table name of User Report table
		 */
		String TABLE_NAME = "userreport";

		public interface Columns {
			String REPORT_ID = "reportId";
			String USER_ID = "useId";
			String ACTIVITY_DESCRIPTION = "activityDescription";
			String ACTIVITY_DETAIL = "activityDetail";
			String MARKER_ID = "markerId";
			/**
			 * VISITED_DATE maps to the column "reportDate".
			 */
			String VISITED_DATE = "reportDate";
			String UPLOADED_DATE = "uploadedDate";
			String DURATION = "duration";
			String SUBMITTED_FLAG = "submittedFlag";
			String MODIFIED_REPORT = "MODIFIED_REPORT";
			String TEMP_ID = "tempId";
			String MANUAL = "manual";
		}
	}

	public interface UserReportContactMap {
		/**
		 * Table name of User Report Contact mapping table
		 */
		String TABLE_NAME = "usercontactmap";

		public interface Columns {
			String USER_REPORT_CONTACT_ID = "usercontactId";
			String REPORT_ID = "reportId";
			String CONTACT_ID = "contactId";
		}
	}

	public interface UserReportMarkerMap {
		/**
		 * Table name of User Report Marker mapping table
		 */
		String TABLE_NAME = "userreportmarkermap";

		public interface Columns {
			String REPORT_ID = "reportId";
			String MARKER_ID = "markerId";
		}
	}

	public interface UserRole {
		/**
		 * Table name of User Role table
		 */
		String TABLE_NAME = "userrole";

		public interface Columns {
			/**
			 * "RoleId" is the same value used for UserDetail.Columns.ROLE_ID.
			 */
			String ROLE_ID = "RoleId";
			String ROLE_NAME = "RoleName";
		}

	}
}
