package com.lorvabex.bean;

public class MoneyVo {

}
