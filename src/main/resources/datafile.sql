-- Schema of datafile.sqlite, the app's local database (downloaded as rytbiz_db.txt and installed
-- by DataHelper.prepareDatabase). Keys are integers, dates are yyyy-MM-dd text.

CREATE TABLE Policies (
  Primekey INTEGER,
  PolicyNo TEXT,
  Agency_Primekey TEXT,
  Family_Primekey INTEGER,
  LA_Primekey INTEGER,
  DOC TEXT,
  [Plan] TEXT,
  Term TEXT,
  PPT TEXT,
  PayMode TEXT,
  SA NUMERIC,
  TotalPremium NUMERIC,
  FUPDate TEXT,
  MaturityDate TEXT,
  status TEXT,
  NomineeName TEXT,
  PolicyYear TEXT,
  PolicyMonth TEXT,
  Extra1 TEXT,
  Extra2 TEXT
);

CREATE TABLE FamilyMaster (
  Primekey INTEGER,
  FamilyName TEXT
);

CREATE TABLE FamilyMemberMaster (
  PrimeKey INTEGER,
  Family_PrimeKey INTEGER,
  MemberName TEXT,
  MobileNo TEXT,
  R_DOB TEXT,
  Address TEXT,
  Age TEXT
);

CREATE TABLE AGENTLOGIN (
  LoginID TEXT,
  LoginPass TEXT,
  Extra1 TEXT,
  Name TEXT,
  Mobile TEXT
);

CREATE TABLE LASTFUPDATE (
  PolicyNo TEXT
);

CREATE TABLE SBTable (
  PolicyNo TEXT,
  SBDate TEXT,
  SBAmt REAL
);

CREATE TABLE ReminderSetting (
  REMINDERTYPE TEXT,
  DAYs INTEGER,
  ISACTIVE INTEGER,
  Extra1 TEXT,
  Extra2 TEXT,
  Extra3 TEXT
);

CREATE TABLE USERDATA (
  SRNO INTEGER,
  CUSTOMERID TEXT,
  USERNAME TEXT,
  AGENTCODE TEXT,
  ADRESS TEXT,
  MOBILENO TEXT,
  PINCODE TEXT,
  BRANCH TEXT,
  DIVISION TEXT,
  DEVICEID TEXT
);

CREATE TABLE LICENSE (
  INSTALLDATE TEXT,
  EXPIREON TEXT,
  DAYSLEFT TEXT,
  LICENSETYPE TEXT,
  LICENSEKEY TEXT,
  LASTSEEN TEXT
);

CREATE TABLE Letterhead (
  Name TEXT,
  MobileNumber TEXT,
  Address TEXT,
  EmailId TEXT,
  Website TEXT,
  Whatsapp TEXT
);

CREATE TABLE Designation (
  Designation TEXT
);

CREATE TABLE BUSINESSCONTACT (
  SRNO INTEGER,
  BUSINESSNAME TEXT,
  BUSINESSNUMBER TEXT,
  DOB TEXT,
  DOW TEXT,
  NEXTFOLLOWUP TEXT,
  DESCRIPTION TEXT
);

CREATE TABLE GICPOLICIES (
  SRNO INTEGER,
  POLICYNUMBER TEXT,
  PREMIUM NUMERIC,
  SA NUMERIC,
  STARTDATE TEXT,
  ENDDATE TEXT,
  DEPARTMENT TEXT,
  COMPANY TEXT,
  PRODUCT TEXT,
  AGENCY TEXT,
  MEMBERID INTEGER
);

CREATE TABLE FamilyInsuranceChart (
  SRNO INTEGER,
  MonthName TEXT,
  MonthNo INTEGER,
  Premium REAL,
  PolicyNo TEXT,
  CompanyType TEXT,
  Extra1 TEXT,
  Extra2 TEXT,
  Extra3 TEXT
);

CREATE TABLE Commissions (planno TEXT,crid TEXT,frmTerm TEXT,toTerm TEXT,firstyear TEXT,secoundyear TEXT,fourthyear TEXT,lastyear TEXT,bonusComn TEXT,remarks TEXT);

CREATE TABLE Higherclub (primekey TEXT,club TEXT,commission TEXT,premium TEXT,year TEXT,cfactor TEXT,converionf TEXT,remarks TEXT);

-- The single rows and the reminder rows below are only ever updated or read by the app.
INSERT INTO USERDATA DEFAULT VALUES;
INSERT INTO LICENSE DEFAULT VALUES;
INSERT INTO Letterhead DEFAULT VALUES;
INSERT INTO ReminderSetting (REMINDERTYPE, DAYs, ISACTIVE) VALUES
  ('Reminder', 0, 0),
  ('Premium Due', -30, 0),
  ('Premium Due', -15, 0),
  ('Premium Due', -7, 0),
  ('Premium Due', -2, 0),
  ('Premium Due', 0, 0),
  ('Premium Pending', 15, 0),
  ('Premium Pending', 25, 0),
  ('Premium Pending', 90, 0),
  ('Premium Pending', 150, 0),
  ('SB', 30, 0),
  ('SB', 90, 0),
  ('Maturity', 30, 0),
  ('Maturity', 90, 0),
  ('Birthday', 0, 0);
