package com.lorvabex.bean;

public class Income {

}
